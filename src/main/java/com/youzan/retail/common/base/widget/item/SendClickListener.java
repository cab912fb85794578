/*
 * Starts a resend on click: ignored while sending is true, otherwise it sets sending, starts the
 * timer and notifies any listener.
 */
package com.youzan.retail.common.base.widget.item;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    VerifyCodeView owner;

    @Override
    public void onClick(View v) {
        if (!owner.sending) {
            owner.sending = true;
            owner.timer.start();
            if (owner.sendListener != null) {
                owner.sendListener.onSend();
            }
        }
    }
}
