/*
 * Edits an order price from three parts: a fixed total, an adjustment whose direction is chosen by
 * a two-segment SegmentView, and a transport fee; it shows the resulting amount. setPrices fills
 * the fields from cents. Every edit, clear button or segment change calls updateWaitPrice, which
 * recomputes the shown amount from the current text of the fields. The getters read the edited
 * values back in units of cents divided by 100, and segment 0 means a reduction.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.Number;
import com.youzan.retail.common.base.widget.inputfilter.InputLimitFilter;
import com.youzan.retail.common.widget.SegmentView;
import com.youzan.retail.trade.R;

import java.math.BigDecimal;

public class UpdatePriceView extends LinearLayout {
    private TextView totalPriceTV;
    private EditText addReducePriceET;
    private EditText transportFeeET;
    private TextView waitPriceTV;
    private SegmentView segmentView;

    public UpdatePriceView(Context context) {
        this(context, null);
    }

    public UpdatePriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    /**
     * Works from the displayed text rather than stored numbers, so it always reflects what the
     * fields hold. Text that Number.parseDoubleOrDefault cannot read falls back to the default 0
     * passed here.
     */
    private void updateWaitPrice() {
        String diff = addReducePriceET.getText().toString();
        String transportFee = transportFeeET.getText().toString();
        String orign = totalPriceTV.getText().toString();
        int type = segmentView.getSelectedIndex();

        double orignF = Number.parseDoubleOrDefault(orign, 0);
        double diffF = Number.parseDoubleOrDefault(diff, 0);
        double tranfeeF = Number.parseDoubleOrDefault(transportFee, 0);

        // Segment 0 subtracts the adjustment and segment 1 adds it; the fee is then added and the
        // result is rounded to cents. Example: total 100.00, adjustment 5.50 and fee 10 give
        // 104.50 (10450 cents) under segment 0 and 115.50 (11550 cents) under segment 1.
        if (type == 0) {
            waitPriceTV.setText(String.format(getResources().getString(R.string.refund_rmb_format), AmountUtil.formatNumberString(Math.round((tranfeeF + (orignF - diffF)) * 100))));
        } else {
            waitPriceTV.setText(String.format(getResources().getString(R.string.refund_rmb_format), AmountUtil.formatNumberString(Math.round((tranfeeF + (orignF + diffF)) * 100))));
        }
    }

    private void initView(Context context) {
        final View root = inflate(context, R.layout.trade_update_price, this);
        totalPriceTV = (TextView) root.findViewById(R.id.totalPrice);
        addReducePriceET = (EditText) root.findViewById(R.id.addReducePrice);
        transportFeeET = (EditText) root.findViewById(R.id.transportFee);
        waitPriceTV = (TextView) root.findViewById(R.id.waitPrice);
        segmentView = (SegmentView) root.findViewById(R.id.segmentView);

        // Clears the fee and moves focus to it so a new value can be typed; the amount is
        // recomputed with a fee of 0.
        root.findViewById(R.id.delTransportFee).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                transportFeeET.setText(null);
                transportFeeET.requestFocus();
                updateWaitPrice();
            }
        });

        // Clears the adjustment the same way, focuses it and recomputes the amount without any
        // adjustment.
        root.findViewById(R.id.delFee).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addReducePriceET.setText(null);
                addReducePriceET.requestFocus();
                updateWaitPrice();
            }
        });

        // Both fields use the same InputLimitFilter arguments as the money filters in AbsEditView:
        // lower bound 0, upper bound Integer.MAX_VALUE and 2 decimals.
        final InputFilter[] addReducePriceFilters = {new InputLimitFilter(0, new BigDecimal(Integer.MAX_VALUE), 2)};
        final InputFilter[] transportFeeFilters = {new InputLimitFilter(0, new BigDecimal(Integer.MAX_VALUE), 2)};

        addReducePriceET.setFilters(addReducePriceFilters);
        transportFeeET.setFilters(transportFeeFilters);

        // Switching the segment flips the sign of the adjustment, so the amount must be
        // recomputed.
        segmentView.setOnSelectedListener(new SegmentView.OnSelectedListener() {
            @Override
            public void onSegmentSelected(int index, String name) {
                updateWaitPrice();
            }
        });

        // Only afterTextChanged does work, so the amount updates once per change, and this
        // includes programmatic setText calls.
        addReducePriceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWaitPrice();
            }
        });
        transportFeeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWaitPrice();
            }
        });

    }

    /**
     * Arguments are in cents. A positive adjustment selects segment 1. Zero or negative is shown
     * as its absolute value and selects segment 0. Example: -250 shows 2.50.
     */
    public void setPrices (long price, long transportFee, long addReducePrice) {
        // Cents are divided as a float and printed with two decimals, so 12345 becomes 123.45.
        // Each setText here fires a watcher, so partial amounts are computed while the fields are
        // being filled.
        totalPriceTV.setText(String.format("%1$.2f", price /100f));
        transportFeeET.setText(String.format("%1$.2f", transportFee / 100f));
        if (addReducePrice > 0) {
            segmentView.setSelectedIndex(1);
        } else {
            segmentView.setSelectedIndex(0);
            addReducePrice = -addReducePrice;
        }
        addReducePriceET.setText(String.format("%1$.2f", addReducePrice / 100f));

        // Recomputes once all three fields and the segment are set, so the shown amount reflects
        // the whole new state.
        updateWaitPrice();
    }

    /**
     * Inverse of setPrices: the unsigned text is negated under segment 0, so 2.50 shown with
     * segment 0 returns -2.5, and empty text gives 0.
     */
    public double getAddReducePrice() {
        return (segmentView.getSelectedIndex() == 0 ? -Number.parseDoubleOrDefault(addReducePriceET.getText().toString(), 0) : Number.parseDoubleOrDefault(addReducePriceET.getText().toString(), 0));
    }

    /**
     * Returns the fee as typed, in units rather than cents; empty text gives 0.
     */
    public double getTransportFee() {
        return Number.parseDoubleOrDefault(transportFeeET.getText().toString(), 0);
    }
}
