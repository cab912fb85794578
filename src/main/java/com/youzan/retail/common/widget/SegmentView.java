/*
 * Horizontal row of single-select text segments built from the segments attribute, with one item
 * inflated for each entry. The selected index is kept in a field and mirrored in the children's
 * selected state. A tap clears every child, marks the tapped one and notifies the listener, while
 * setSelectedIndex changes the selection without notifying.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class SegmentView extends LinearLayout {

    private OnSelectedListener listener;
    private int selectedIndex;

    public SegmentView(Context context) {
        // Without attributes, no segments or click listeners are created.
        this(context, null);
    }

    public SegmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentView);
            // An index out of range, whether negative or past the last segment, leaves no child
            // selected because getChildAt returns null.
            selectedIndex = ta.getInt(R.styleable.SegmentView_selected_index, 0);
            CharSequence[] segments = ta.getTextArray(R.styleable.SegmentView_segments);
            // The -1 default means unset; only a positive size is applied, in pixels.
            float txtSize = ta.getDimension(R.styleable.SegmentView_txt_size, -1);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            if (segments != null && segments.length > 0) {
                for (CharSequence text : segments) {
                    TextView view = (TextView) layoutInflater.inflate(R.layout.view_segment_view_item, this, false);
                    view.setText(text);
                    if (txtSize > 0) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                    }
                    addView(view);
                }
            }
            View selectedView = getChildAt(selectedIndex);
            if (selectedView != null) {
                selectedView.setSelected(true);
            }
            ta.recycle();
            for (int i = getChildCount() - 1; i > -1; i--) {
                // A final copy of the loop counter, so each listener reports its own position.
                final int index = i;
                getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = getChildCount() - 1; i > -1; i--) {
                            getChildAt(i).setSelected(false);
                        }
                        selectedIndex = index;
                        v.setSelected(true);
                        if (listener != null) {
                            listener.onSegmentSelected(index, ((TextView) v).getText().toString());
                        }
                    }
                });
            }
        }

    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores indexes out of range and never calls the listener. Example: with three segments,
     * setSelectedIndex(5) changes nothing.
     */
    public void setSelectedIndex(int index) {
        View child = getChildAt(index);
        if (child != null) {
            for (int i = getChildCount() - 1; i > -1; i--) {
                getChildAt(i).setSelected(false);
            }
            this.selectedIndex = index;
            child.setSelected(true);
        }
    }



    public interface OnSelectedListener {
        void onSegmentSelected(int index, String text);
    }

}
