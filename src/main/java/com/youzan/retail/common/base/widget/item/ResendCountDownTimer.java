/*
 * Runs a sixty-second countdown in one-second ticks for a VerifyCodeView, writing the whole
 * seconds left into the send button through hintFormat, then clearing sending and restoring the
 * send label.
 */
package com.youzan.retail.common.base.widget.item;

import android.os.CountDownTimer;

import com.youzan.retail.common.R;

class ResendCountDownTimer extends CountDownTimer {
    VerifyCodeView owner;

    @Override
    public void onFinish() {
        owner.sending = false;
        owner.sendButton.setText(R.string.base_verify_code_send);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the remainder: 42,800 ms left shows 42.
        owner.sendButton.setText(String.format(owner.hintFormat, millisUntilFinished / 1000));
    }

    protected ResendCountDownTimer() {
        super(60000L, 1000L);
    }
}
