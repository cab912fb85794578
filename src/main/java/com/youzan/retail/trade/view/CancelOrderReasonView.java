/*
 * A vertical list of cancel-reason rows from a layout, where tapping any direct child makes it the
 * only selected one and the chosen reason is read back as the integer in that child's string tag.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.retail.trade.R;

public class CancelOrderReasonView extends LinearLayout {

    private final int selectedReason = -1;

    public CancelOrderReasonView(Context context) {
        this(context, null);
    }

    public CancelOrderReasonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.trade_cancel_order_reason, this);
        // The listener clears every child before marking the tapped one, so at most one is
        // selected.
        for (int i = getChildCount() - 1; i > -1; i--) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = getChildCount() - 1; i > -1; i--) {
                        getChildAt(i).setSelected(false);
                    }
                    v.setSelected(true);
                }
            });
        }
    }

    public int getSelectedReason() {
        int selectedReason;
        // Scans from the last child and returns at the first selected one; a missing, non-String
        // or non-numeric tag gives -1, the same as no selection.
        for (int i = getChildCount() - 1; i > -1; i--) {
            View child = getChildAt(i);
            if (!child.isSelected()) {
                continue;
            }
            try {
                selectedReason = Integer.valueOf((String) child.getTag());
            } catch (Exception e) {
                selectedReason = -1;
                e.printStackTrace();
            }
            return selectedReason;
        }
        return -1;
    }

    @Override
    public boolean isSelected() {
        return getSelectedReason() != -1;
    }
}
