package com.alvetix.qingtian.activity;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final LoginActivity activity;
    private final Timer timer;
    private int ticksLeft;
    CountdownTimerTask(LoginActivity loginactivity, Timer timer) {
        super();
        activity = loginactivity;
        this.timer = timer;
        this.ticksLeft = activity.countdownSeconds;
    }

    /**
     * At zero the timer is cancelled and isCounting cleared, but message 1 is still sent so the
     * final label appears and the handler re-enables the button.
     */
    @Override
    public void run() {

        activity.isCounting = true;
        if (ticksLeft-- == 0) {
            timer.cancel(); // 计时结束
            activity.isCounting = false;
        }
        activity.handler.sendEmptyMessage(1);
    }

}
