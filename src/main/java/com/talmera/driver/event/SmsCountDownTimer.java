package com.talmera.driver.event;

import android.os.CountDownTimer;

/**
 * The countdown before a new verification code may be asked for.
 */
public abstract class SmsCountDownTimer extends CountDownTimer {

    /**
     * Subclasses supply onTick and onFinish.
     */
    public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
