package com.youzan.retail.sub.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.sub.R;

/**
 * Vertical list of title / value rows on the customer display's order pages; the last row is
 * usually the total.
 */
public class ListTextLayout extends LinearLayout {

    public ListTextLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ListTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any orientation given in XML.
        setOrientation(VERTICAL);
    }

    public void addItem(String title, String value) {
        addRow(R.layout.sub_list_text_item, title, value);
    }

    /**
     * The value is drawn in the given colour resource.
     */
    public void addItem(String title, String value, @ColorRes int colorRes) {
        // colorRes is a resource id and is resolved here; passing an already resolved colour int
        // would fail the lookup.
        TextView valueView = addRow(R.layout.sub_list_text_item, title, value);
        valueView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * The value is drawn in the given colour; bold draws it in bold type.
     */
    public void addItem(String title, String value, @ColorInt int color, boolean bold) {
        TextView valueView = addRow(R.layout.sub_list_text_item, title, value);
        valueView.setTextColor(color);
        if (bold) {
            valueView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * The total row, in the larger type of sub_list_text_total_item.
     */
    public void addTotalItem(String title, String value) {
        addRow(R.layout.sub_list_text_total_item, title, value);
    }

    private TextView addRow(int layoutId, String title, String value) {
        // The row is inflated with no parent, so its root layout params are dropped; addView
        // supplies full width and wrap height instead.
        View row = View.inflate(getContext(), layoutId, null);
        ((TextView) row.findViewById(R.id.list_text_item_title)).setText(title);
        // Both row layouts must have list_text_item_title and list_text_item_value, or these
        // lookups return null.
        TextView valueView = (TextView) row.findViewById(R.id.list_text_item_value);
        valueView.setText(value);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return valueView;
    }
}
