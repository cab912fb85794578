/*
 * The constructor builds the whole frame: a vertical layout whose first child is the header row,
 * so views added later stack below it. The setters only change the three header texts and the
 * click listeners of the side actions. Neither action has a listener until one is set, and the
 * class never dismisses anything itself.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

/**
 * A dialog's frame: a header with a left action (cancel unless set), a title and a right action
 * (confirm unless set), then the views added to it.
 */
public class DialogContainerView extends LinearLayout {
    private final TextView leftTitle;
    private final TextView title;
    private final TextView rightTitle;

    public DialogContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        leftTitle = new TextView(context);
        leftTitle.setText(R.string.base_cancel);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        rightTitle = new TextView(context);
        rightTitle.setText(R.string.base_positive);
        header.addView(leftTitle);
        // Width 0 with weight 1 makes the title take all space left by the two wrap-content
        // actions, and its centred gravity places the text in the middle of that space.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(rightTitle);
        addView(header);
    }

    public void setLeftTitle(String text) {
        leftTitle.setText(text);
    }

    public void setRightTitle(String text) {
        rightTitle.setText(text);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Replaces any earlier listener; passing null leaves the action doing nothing.
     */
    public void setOnLeftTitleClickListener(View.OnClickListener listener) {
        leftTitle.setOnClickListener(listener);
    }

    public void setOnRightTitleClickListener(View.OnClickListener listener) {
        rightTitle.setOnClickListener(listener);
    }
}
