/*
 * Holds the state a verification-code input shares with SendClickListener and
 * ResendCountDownTimer: the sending flag, send button, countdown format, timer and send listener.
 * getText returns the typed code.
 */
package com.youzan.retail.common.base.widget.item;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerifyCodeView extends LinearLayout {

    TextView sendButton;
    private EditText inputView;
    boolean sending;
    String hintFormat;
    CountDownTimer timer;
    ISendListener sendListener;

    public String getText() {
        return inputView.getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops later ticks and onFinish from writing to the button of a
        // detached view; the null check covers a timer never set.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setSendListener(ISendListener sendListener) {
        this.sendListener = sendListener;
    }

    protected VerifyCodeView() {
        super(null);
    }

    public interface ISendListener {
        void onSend();
    }
}
