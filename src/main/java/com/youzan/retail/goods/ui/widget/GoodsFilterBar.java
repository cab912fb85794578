/*
 * A filter bar with two tabs, category and channel; tapping a tab toggles its selected state, and
 * at most one tab is selected at a time. Each tab's indicator image copies its text view's state.
 * After every tap the optional listener receives the tab's new state and whether it was the
 * category tab. Setting the bar itself unselected clears both tabs without notifying the listener.
 * The getters expose the child views so callers can style them or change them directly.
 */
package com.youzan.retail.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.retail.goods.R;

/**
 * 商品筛选栏，通过选中状态来切换筛选状态
 */

public class GoodsFilterBar extends FrameLayout implements View.OnClickListener {
    private TextView categoryFilterView;
    private ImageView categoryIndicator;
    private TextView channelFilterView;
    private ImageView channelIndicator;
    /**
     * Optional; while it is null, taps still toggle the tabs and keep them exclusive.
     */
    private OnSelectedChangeListener selectedChangeListener;

    public GoodsFilterBar(Context context) {
        super(context);
        initView(context, null);
    }

    public GoodsFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GoodsFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.goods_filter_bar, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GoodsFilterBar);
        String left = a.getString(R.styleable.GoodsFilterBar_goods_filter_text_left);
        String right = a.getString(R.styleable.GoodsFilterBar_goods_filter_text_right);
        // Both strings are read before the recycle, so the later checks use plain strings.
        a.recycle();
        categoryFilterView = (TextView) findViewById(R.id.goods_category_filter);
        categoryIndicator = (ImageView) findViewById(R.id.goods_category_indicator);
        channelFilterView = (TextView) findViewById(R.id.goods_channel_filter);
        channelIndicator = (ImageView) findViewById(R.id.goods_channel_indicator);

        // A missing or empty attribute keeps the layout's default label.
        if (!TextUtils.isEmpty(left)) {
            categoryFilterView.setText(left);
        }

        if (!TextUtils.isEmpty(right)) {
            channelFilterView.setText(right);
        }

        categoryFilterView.setOnClickListener(this);
        channelFilterView.setOnClickListener(this);
    }

    public TextView getGoodsCategoryFilter() {
        return categoryFilterView;
    }

    public ImageView getGoodsCategoryIndicator() {
        return categoryIndicator;
    }

    public TextView getGoodsChannelFilter() {
        return channelFilterView;
    }

    public ImageView getGoodsChannelIndicator() {
        return channelIndicator;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The flip happens before the id check, and both branches read the new state; a tap on an
        // unselected tab selects it.
        v.setSelected(!v.isSelected());
        if (id == R.id.goods_category_filter) {
            categoryIndicator.setSelected(v.isSelected());
            // Selecting one tab clears the other, but deselecting leaves the other alone; with
            // category selected, tapping channel selects channel, clears category and reports
            // (true, false).
            if (v.isSelected()) {
                channelFilterView.setSelected(false);
                channelIndicator.setSelected(false);
            }
            if (selectedChangeListener != null) {
                // true marks this as the category tab; the channel branch passes false.
                selectedChangeListener.onSelectedChanged(v.isSelected(), true);
            }
        }

        if (id == R.id.goods_channel_filter) {
            channelIndicator.setSelected(v.isSelected());
            if (v.isSelected()) {
                categoryFilterView.setSelected(false);
                categoryIndicator.setSelected(false);
            }
            if (selectedChangeListener != null) {
                selectedChangeListener.onSelectedChanged(v.isSelected(), false);
            }
        }

    }

    public void setLeftText(@StringRes int resId) {
        categoryFilterView.setText(resId);
    }

    public void setLeftText(String text) {
        categoryFilterView.setText(text);
    }

    public void setRightText(@StringRes int resId) {
        channelFilterView.setText(resId);
    }

    public void setRightText(String text) {
        channelFilterView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // setSelected(true) only changes the bar's own state, while false clears all four child
        // views; neither case calls the listener.
        if (!selected) {
            categoryFilterView.setSelected(false);
            categoryIndicator.setSelected(false);
            channelFilterView.setSelected(false);
            channelIndicator.setSelected(false);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setSelectedChangeListener(@NonNull OnSelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }

    public interface OnSelectedChangeListener {
        /**
         * selected is the tab's state after the tap; isCategory false means the channel tab.
         */
        void onSelectedChanged(boolean selected, boolean isCategory);
    }
}
