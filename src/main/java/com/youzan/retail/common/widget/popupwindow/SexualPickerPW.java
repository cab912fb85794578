/*
 * The options array holds the two rows built by option, in the order shown. Each row's click
 * reports the text the row displays and dismisses the popup. select compares against that same
 * text, so a value the listener received can be passed back to mark the current row.
 */
package com.youzan.retail.common.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youzan.retail.common.R;

/**
 * Popup listing the two genders; picking one reports its text and closes.
 */
public class SexualPickerPW extends PopupWindow {

    public interface OnSexualChangedListener {
        void onSexualChanged(String sexual);
    }

    private final TextView[] options;
    private OnSexualChangedListener listener;

    public SexualPickerPW(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The array order is the display order: the man string first, then the woman string.
        options = new TextView[]{option(context, R.string.man), option(context, R.string.woman)};
        for (TextView option : options) {
            root.addView(option);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Focusable so the back key closes the popup; with the background and outside-touchable a
        // touch outside closes it too.
        setFocusable(true);
    }

    private TextView option(Context context, int text) {
        // Final so the click listener can read this row's text at click time.
        final TextView view = new TextView(context);
        view.setText(text);
        // 16 dp per side, e.g. 48 px at density 3.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The shown, localized text is reported rather than an index, so the value
                    // follows the current language's strings.
                    listener.onSexualChanged(view.getText().toString());
                }
                // Closes after a pick even when no listener is set.
                dismiss();
            }
        });
        return view;
    }

    /** Marks the option with this text as the current one. */
    public void select(String sexual) {
        for (TextView option : options) {
            // Exact text match; a null or unknown value leaves neither row selected.
            option.setSelected(option.getText().toString().equals(sexual));
        }
    }

    public void setOnSexualChangedListener(OnSexualChangedListener listener) {
        this.listener = listener;
    }
}
