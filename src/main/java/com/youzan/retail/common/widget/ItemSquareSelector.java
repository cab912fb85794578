/*
 * A quantity stepper with add and minus buttons around a count field that the user cannot type
 * into. Clicks go through onClick to increase or decrease. Each of these asks the listener from
 * setListener, passing its stored position, before it changes the value, and does nothing when no
 * listener is set. setValue decides what is shown and hides the count and minus views below 1.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class ItemSquareSelector extends LinearLayout implements View.OnClickListener {
    private Context context;
    TextView minusView;
    TextView addView;
    EditText countView;

    private int value;
    private boolean minusEnabled = true;
    private boolean enabled;
    private OnSelectorListener listener;
    /**
     * Handed back to each listener callback so that one listener can tell several selectors apart.
     */
    private int position;

    public interface OnSelectorListener {
        boolean canIncrease(ItemSquareSelector selector, int position);
        boolean canDecrease(ItemSquareSelector selector, int position);
    }

    public ItemSquareSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ItemSquareSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View root = View.inflate(context, R.layout.layout_items_square_selector, this);
        minusView = (TextView) root.findViewById(R.id.item_minus);
        addView = (TextView) root.findViewById(R.id.item_add);
        countView = (EditText) root.findViewById(R.id.et_item_count);

        addView.setOnClickListener(this);
        minusView.setOnClickListener(this);
        // enabled still holds its default false here, so the count field starts out non-editable.
        countView.setEnabled(enabled);
    }

    void increase(View view) {
        if (listener == null || !listener.canIncrease(this, position)) {
            return;
        }

        // Going through setValue means a step from 0 to 1 reveals the count and, if minusEnabled
        // allows it, the minus view.
        setValue(value + 1);
    }

    public void setListener(OnSelectorListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    void decrease(View view) {
        // Checked before the listener, so canDecrease is never asked while the value is zero.
        if (value == 0) {
            return;
        }
        if (listener == null || !listener.canDecrease(this, position)) {
            return;
        }
        value--;
        // Unlike setValue and increase, decreasing does not update visibility, so decreasing to 0
        // leaves the field showing "0" and the minus button visible.
        countView.setText(String.valueOf(value));


    }

    public int getValue() {
        return value;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.item_add) {
            increase(v);

        } else if (i == R.id.item_minus) {
            decrease(v);

        }
    }

    public void setEnableMinus(boolean enabled){
        minusEnabled = enabled;
        // Applied at once, even when the value is below 1 and setValue had hidden the minus view;
        // later setValue calls apply the flag again.
        minusView.setVisibility(enabled ? VISIBLE : GONE);
    }


    public void setValue(int value) {
        this.value = value;
        // Values of 0 or less hide both views without updating the text, so the hidden field keeps
        // the last number it showed.
        if (this.value < 1) {
            countView.setVisibility(GONE);
            minusView.setVisibility(GONE);

        } else {
            countView.setText(String.valueOf(this.value));
            countView.setVisibility(VISIBLE);
            minusView.setVisibility(minusEnabled ? VISIBLE:GONE);
        }


    }


}
