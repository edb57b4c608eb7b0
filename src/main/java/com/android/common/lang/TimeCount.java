package com.android.common.lang;

import android.os.CountDownTimer;

/**
 * Countdown with a tick every second, e.g. for a "resend code" button. Each tick and the finish
 * are passed to timeCountInterface when one is set.
 */
public class TimeCount extends CountDownTimer {
    private static final long COUNT_DOWN_INTERVAL = 1000L;

    private TimeCountInterface timeCountInterface;

    public TimeCount(long millisInFuture) {
        super(millisInFuture, COUNT_DOWN_INTERVAL);
    }

    public TimeCountInterface getTimeCountInterface() {
        return timeCountInterface;
    }

    public void setTimeCountInterface(TimeCountInterface timeCountInterface) {
        this.timeCountInterface = timeCountInterface;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timeCountInterface != null) {
            timeCountInterface.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (timeCountInterface != null) {
            timeCountInterface.onFinish();
        }
    }

    public interface TimeCountInterface {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
