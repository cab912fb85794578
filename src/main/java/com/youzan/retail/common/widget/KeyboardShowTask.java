package com.youzan.retail.common.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 软件盘展示任务
 */

class KeyboardShowTask extends TimerTask{

    /**
     * 需要调用软件盘的dialog
     */
    SimpleEditTextDialog dialog;

    /**
     * Runs on a Timer thread and hands the focus and keyboard work to the edit field's UI thread;
     * dialog must be set before it is scheduled.
     */
    @Override
    public void run() {
        dialog.editText.post(new Runnable() {
            @Override
            public void run() {
                dialog.editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) dialog.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles rather than shows, so running it while the keyboard is up hides it.
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }
}
