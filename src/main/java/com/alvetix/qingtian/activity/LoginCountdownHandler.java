/*
 * Handler that ticks the login countdown button once for each message 1 that CountdownTimerTask
 * sends.
 */
package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;

/*登陆页倒计时处理*/
class LoginCountdownHandler extends Handler {
    final LoginActivity activity;

    LoginCountdownHandler(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The current value is shown first; at 0 that text is replaced by a string
                // resource and the button becomes clickable again.
                activity.timerButton
                        .setText(activity.countdownSeconds + "秒");
                if (activity.countdownSeconds == 0) {
                    activity.timerButton
                            .setText(2131427348);
                    activity.timerButton.setClickable(true);
                }
                // E.g. at 1 the button shows "1秒" and the value becomes 0; the next tick shows the
                // final label, drops to -1 and is reset to 60 for the next run.
                activity.countdownSeconds--;
                if (activity.countdownSeconds < 0)
                    activity.countdownSeconds = 60;

                // An empty input field gets its hint back.
                if (activity.timerInput.getText().toString().trim().equals("")) {
                    activity.timerInput.setHint(2131427353);
                }
                break;
        }
    }
}
