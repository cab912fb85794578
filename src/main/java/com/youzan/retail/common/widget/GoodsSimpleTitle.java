package com.youzan.retail.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

/**
 * A plain title bar: a back group at the left (back arrow), the title in the middle, and two text
 * actions at the right.
 */
public class GoodsSimpleTitle extends LinearLayout {

    private final LinearLayout backGroup;

    private final TextView titleTextView;

    private final TextView secondRightTextView;

    private final TextView rightTextView;

    public GoodsSimpleTitle(Context context) {
        this(context, null);
    }

    public GoodsSimpleTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backGroup = new LinearLayout(context);
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.stock_icon_back);
        backGroup.addView(back);
        addView(backGroup);
        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        secondRightTextView = new TextView(context);
        addView(secondRightTextView);
        rightTextView = new TextView(context);
        addView(rightTextView);
    }

    public LinearLayout getBackGroup() {
        return backGroup;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getSecondRightTextView() {
        return secondRightTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
