/*
 * A compound view showing a title and a subtitle inflated from a layout. Starting texts come from
 * styleable attributes, and the two setters replace them later.
 */
package com.youzan.retail.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.goods.R;

/**
 * Double TextView
 */

public class GoodsDoubleText extends LinearLayout {

    private TextView titleView;
    private TextView subView;

    public GoodsDoubleText(Context context) {
        super(context);
        initView(context, null);
    }

    public GoodsDoubleText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GoodsDoubleText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.goods_double_text, this);
        // attrs is null for the code-only constructor; both strings then come back null and the
        // layout's own texts remain.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GoodsDoubleText);
        String title = a.getString(R.styleable.GoodsDoubleText_goods_double_text_title);
        String sub = a.getString(R.styleable.GoodsDoubleText_goods_double_text_sub);

        titleView = (TextView)findViewById(R.id.goods_title);

        // An empty or missing attribute leaves the layout's default text rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        subView = (TextView)findViewById(R.id.goods_sub);
        if (!TextUtils.isEmpty(sub)) {
            subView.setText(sub);
        }
        // Recycled only after both strings have been read, since the TypedArray must not be used
        // afterwards.
        a.recycle();
    }

    /**
     * 修改副标题文字
     *
     */
    public void setTextSub(String sub) {
        // Unlike the attribute path, an empty string here does clear the subtitle.
        subView.setText(sub);
    }

    /**
     * 修改标题文字
     *
     */
    public void setTextTitle(String title) {
        titleView.setText(title);
    }

}
