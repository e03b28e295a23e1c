package com.alvetix.qingtian.activity;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final LoginActivity activity;
    private final Timer timer;
    CountdownTimerTask(LoginActivity loginactivity, Timer timer) {
        super();
        activity = loginactivity;
        this.timer = timer;
    }

    /**
     * At zero the timer is cancelled and isCounting cleared, but message 1 is still sent so the
     * final label appears and the handler re-enables the button.
     */
    @Override
    public void run() {

        activity.isCounting = true;
        if (activity.countdownSeconds == 0) {
            timer.cancel(); // 计时结束
            activity.isCounting = false;
        }
        activity.handler.sendEmptyMessage(1);
    }

}
