/*
 * Base class for text watchers that follow one EditText at a time. attach unregisters from any
 * previous field before registering with the new one, so attach needs a non-null field. detach
 * unregisters and clears the reference.
 */
package com.youzan.retail.common.base.widget.textwatcher;

import android.text.TextWatcher;
import android.widget.EditText;

public abstract class BaseWatcher implements TextWatcher {

    protected EditText editText;

    public void detach() {
        if (editText != null) {
            editText.removeTextChangedListener(this);
            editText = null;
        }
    }

    public void attach(EditText editText) {
        if (this.editText != null) {
            this.editText.removeTextChangedListener(this);
        }
        this.editText = editText;
        this.editText.addTextChangedListener(this);
    }
}
