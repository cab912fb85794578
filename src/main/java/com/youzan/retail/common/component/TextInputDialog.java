/*
 * Dialog fragment with a title, tip, clearable input and text buttons, driven by argument keys and
 * reporting through TextInputListener. onCreate applies the style and reads fix_window_size, and
 * onCreateDialog inflates and wires the views. onShow fills the text, hint, input type, length
 * limit and button labels from the arguments, and onResume sizes the window. Every listener call
 * is skipped when no listener is set.
 */
package com.youzan.retail.common.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youzan.retail.common.R;
import com.youzan.retail.common.widget.ClearableEditText;

/**
 * 带输入框的弹窗
 */
public class TextInputDialog extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {

    private ClearableEditText inputEditText;
    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView tipView;
    /**
     * Applied in onCreateDialog when non-null. A positive max_length later replaces the whole
     * filter array, dropping these.
     */
    private InputFilter[] inputFilters;
    private boolean fixWindowSize = true;

    private TextInputListener listener;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog already exists here, having been built in onCreateDialog. The visible state
        // opens the soft keyboard when the window gains focus.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Shares onInputCancel with the cancel button. That button uses dismiss(), which does not
        // trigger onCancel, so the callback fires only once.
        if (listener != null) {
            listener.onInputCancel();
        }
    }

    @Override
    public void onClick(View v) {
        // If onConfirm returns true the dialog closes; false keeps it open, for example to reject
        // the input. The cancel button always closes the dialog, and without a listener the ok
        // button does nothing.
        boolean autoClosed = false;
        if (listener != null) {
            if (v.getId() == R.id.dialog_action_ok) {
                String value = inputEditText.getText().toString();
                autoClosed = listener.onConfirm(value);
            } else if (v.getId() == R.id.dialog_action_cancel) {
                listener.onInputCancel();
            }
        }
        if (autoClosed || v.getId() == R.id.dialog_action_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogTheme);

        Bundle args = getArguments();
        if (args != null) {
            fixWindowSize = args.getBoolean("fix_window_size", fixWindowSize);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_text_input_dialog, null);

        okButton = (TextView) v.findViewById(R.id.dialog_action_ok);
        okButton.setOnClickListener(this);

        cancelButton = (TextView) v.findViewById(R.id.dialog_action_cancel);
        cancelButton.setOnClickListener(this);

        inputEditText = (ClearableEditText) v.findViewById(R.id.dialog_input);
        if (inputFilters != null) {
            inputEditText.setFilters(inputFilters);
        }

        titleView = (TextView) v.findViewById(R.id.dialog_title);
        tipView = (TextView) v.findViewById(R.id.dialog_tip);

        builder.setView(v).setCancelable(false);
        Dialog dialog = builder.create();
        // The content is filled when the dialog is shown, so each show reads the arguments again.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fixWindowSize) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                int minHeight = getResources().getDimensionPixelSize(R.dimen.dp_300);
                int minWidth = getResources().getDimensionPixelSize(R.dimen.dp_400);
                // With widthPixels 1280 and heightPixels 800 this gives 500 by 225 pixels. Each
                // side is then raised to its dimension minimum when smaller.
                p.width = (int) (width * 0.390625f);
                p.height = (int) (height * 0.28125f);
                if (p.width < minWidth) {
                    p.width = minWidth;
                }
                if (p.height < minHeight) {
                    p.height = minHeight;
                }
                dialogWindow.setAttributes(p);
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Focus goes to the input first so the soft keyboard types into it.
        inputEditText.requestFocus();
        Bundle args = getArguments();
        if (args != null) {
            // Missing string keys yield null, which leaves the title, tip and button labels blank.
            titleView.setText(args.getString("title"));
            String hint = args.getString("hint");
            inputEditText.setHint(hint);

            // Without input_type the field takes plain text.
            int inputType = args.getInt("input_type", InputType.TYPE_CLASS_TEXT);
            inputEditText.setInputType(inputType);

            tipView.setText(args.getString("tip"));

            int maxLength = args.getInt("max_length", -1);
            // The default of -1, and zero, leave the current filters in place.
            if (maxLength > 0) {
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

            String value = args.getString("value");
            // An empty or missing value clears the field; otherwise the cursor moves to the end of
            // the preset text.
            if (!TextUtils.isEmpty(value)) {
                inputEditText.setText(value);
                inputEditText.setSelection(inputEditText.getText().length());
            } else {
                inputEditText.setText(null);
            }

            okButton.setText(args.getString("positive_text"));
            cancelButton.setText(args.getString("negative_text"));
        }
    }

    public static class Builder {
    }

    public interface TextInputListener {
        /**
         * Returning true asks the dialog to close itself.
         */
        boolean onConfirm(String value);

        void onInputCancel();
    }
}
