/*
 * Builds a vertical tips card with a message, an optional info line, a confirm button and a close
 * button. Callers supply the text and the click listeners. The card has no click handling of its
 * own.
 */
package com.youzan.retail.sale.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.sale.R;

public class TipsView extends LinearLayout {
    private View closeView;
    private TextView messageView;
    private TextView confirmView;
    private TextView infoView;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates sale_tips_view into this view. All four child lookups depend on those ids being in
     * that layout.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_white_big_corner_stroke);
        inflate(getContext(), R.layout.sale_tips_view, this);

        messageView = (TextView) findViewById(R.id.msg);
        confirmView = (TextView) findViewById(R.id.ok);
        infoView = (TextView) findViewById(R.id.info);
        closeView = findViewById(R.id.close);
    }

    /**
     * A null or empty info string hides the info line. The text and listener are set in either
     * case.
     */
    public void setInfo(String info, OnClickListener listener) {
        if(TextUtils.isEmpty(info)) {
            infoView.setVisibility(GONE);
        } else {
            infoView.setVisibility(VISIBLE);
        }
        infoView.setText(info);
        infoView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(OnClickListener clickListener) {
        confirmView.setOnClickListener(clickListener);
    }

    public void setTips(String message) {
        messageView.setText(message);
    }
}
