/*
 * Shows a title with an optional positive button and an optional negative button of type
 * CountDownTv, taking their texts from XML attributes. A click on either button is forwarded to
 * one ActionListener as an integer id. The listener is read from the field at click time, so it
 * may be set, replaced or cleared at any point after construction.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.widget.CountDownTv;
import com.youzan.retail.trade.R;

public class TradeTitleSection extends RelativeLayout {
    private Context context;

    private TextView titleTV;
    private TextView positiveTV;
    private CountDownTv negativeTV;

    /**
     * Null until setActionListener is called; while it is null, button clicks do nothing.
     */
    private ActionListener actionListener;

    public interface ActionListener {
        void onButtonClick(int id); // 0 -> negative button, 1 -> positive button
    }

    public TradeTitleSection(Context context) {
        this(context, null);
    }

    public TradeTitleSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * Delegates to the two-argument constructor, so defStyleAttr is not passed on to the
     * superclass.
     */
    public TradeTitleSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initView(@Nullable AttributeSet attributeSet) {
        final View v = View.inflate(context, R.layout.view_trade_title_section, this);
        titleTV = (TextView) v.findViewById(R.id.trade_title);
        positiveTV = (TextView) v.findViewById(R.id.positive_button);
        negativeTV = (CountDownTv) v.findViewById(R.id.negative_button);

        negativeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onButtonClick(0);
                }
            }
        });

        positiveTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onButtonClick(1);
                }
            }
        });

        // Without attributes, the title and both buttons keep the text and visibility set in the
        // layout.
        if (null != attributeSet) {
            final TypedArray tArr = context.obtainStyledAttributes(attributeSet, R.styleable.TradeTitleSection);
            String title = tArr.getString(R.styleable.TradeTitleSection_trade_title);
            String positive = tArr.getString(R.styleable.TradeTitleSection_trade_positive);
            String negative = tArr.getString(R.styleable.TradeTitleSection_trade_negative);

            if (!TextUtils.isEmpty(title)) {
                titleTV.setText(title);
            }
            // Each button is made visible only when its attribute text is non-empty. An empty one
            // leaves the layout's visibility unchanged, and nothing in this class hides a button.
            if (!TextUtils.isEmpty(positive)) {
                positiveTV.setVisibility(VISIBLE);
                positiveTV.setText(positive);
            }
            if (!TextUtils.isEmpty(negative)) {
                negativeTV.setText(negative);
                negativeTV.setVisibility(VISIBLE);
            }

            // Hands the TypedArray back for reuse; it must not be read after this.
            tArr.recycle();
        }
    }

    /**
     * Returned as CountDownTv rather than TextView, so callers can reach that type's own methods.
     */
    public CountDownTv getNegativeTV() {
        return negativeTV;
    }


    public TextView getPositiveTV() {
        return positiveTV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
