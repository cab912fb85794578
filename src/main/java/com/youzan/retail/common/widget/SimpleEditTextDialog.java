/*
 * Dialog with a text field plus cancel and confirm buttons, whose clicks are routed by view id.
 * Each button hands the current text to its own listener. Without a listener, cancel dismisses the
 * dialog and confirm does nothing.
 */
package com.youzan.retail.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.widget.ExcludeEmojiEditText;

import java.util.EventListener;

public class SimpleEditTextDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private so that KeyboardShowTask in the same package can focus it and open the
     * keyboard.
     */
    ExcludeEmojiEditText editText;
    private OnEditDialogBtnClickListener cancelListener;
    private OnEditDialogBtnClickListener sureListener;

    public interface OnEditDialogBtnClickListener extends EventListener {
        void onConfirm(SimpleEditTextDialog dialog, String input);
    }

    protected SimpleEditTextDialog(Context context) {
        super(context);
    }

    private void onCancelClick() {
        if (cancelListener != null) {
            // When a cancel listener is set, the dialog is not dismissed here.
            cancelListener.onConfirm(this, editText.getText().toString());
        } else {
            dismiss();
        }
    }

    private void onSureClick() {
        if (sureListener != null) {
            sureListener.onConfirm(this, editText.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_add_coupon_cancel) {
            onCancelClick();
        } else if (id == R.id.btn_add_coupon_sure) {
            onSureClick();
        }
    }
}
