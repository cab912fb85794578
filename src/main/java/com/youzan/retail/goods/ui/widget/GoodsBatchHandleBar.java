/*
 * A bottom bar, inflated into itself, with a select-all toggle and two action buttons for category
 * change and batch delete. The toggle's text and image always take the same selected state, and
 * the text view's state is the one isAllSelected reports. Taps are forwarded to an optional
 * listener; setAllSelected changes the toggle without calling it.
 */
package com.youzan.retail.goods.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.retail.goods.R;

public class GoodsBatchHandleBar extends FrameLayout implements View.OnClickListener {

    /**
     * Optional; while it is null, taps only flip the toggle and the action buttons do nothing.
     */
    private OnBatchClickListener batchClickListener;
    private TextView checkIndicatorText;
    private TextView categoryChangeView;
    private TextView batchDeleteView;
    private ImageView checkIndicatorImage;

    public GoodsBatchHandleBar(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public GoodsBatchHandleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GoodsBatchHandleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * All three constructors end here, so the child views are found and their click listeners set
     * whichever way the bar is created.
     */
    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.goods_bottom_batch_bar, this);
        checkIndicatorImage = (ImageView) findViewById(R.id.goods_check_img_indicator);
        checkIndicatorText = (TextView) findViewById(R.id.goods_check_txt_indicator);
        categoryChangeView = (TextView) findViewById(R.id.goods_category_change);
        batchDeleteView = (TextView) findViewById(R.id.goods_batch_delete);

        checkIndicatorText.setOnClickListener(this);
        categoryChangeView.setOnClickListener(this);
        batchDeleteView.setOnClickListener(this);
    }

    public boolean isAllSelected() {
        return checkIndicatorText.isSelected();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goods_check_txt_indicator) {
            // The text is flipped first and the image copies it, so both agree before the listener
            // gets v; an unselected toggle becomes selected in both.
            v.setSelected(!v.isSelected());
            checkIndicatorImage.setSelected(v.isSelected());
            if (batchClickListener != null) {
                batchClickListener.onCheckChanged(v);
            }
        }

        // The ids differ, so at most one of these branches runs per tap.
        if (id == R.id.goods_category_change) {
            if (batchClickListener != null) {
                batchClickListener.onCategoryChange(v);
            }
        }

        if (id == R.id.goods_batch_delete) {
            if (batchClickListener != null) {
                batchClickListener.onBatchDelete(v);
            }
        }
    }

    /**
     * Unlike a tap, this sets both views directly and does not notify the listener.
     */
    public void setAllSelected(boolean selected) {
        checkIndicatorText.setSelected(selected);
        checkIndicatorImage.setSelected(selected);
    }

    public void setBatchClickListener(OnBatchClickListener batchClickListener) {
        this.batchClickListener = batchClickListener;
    }

    public interface OnBatchClickListener {

        void onCheckChanged(View view);

        void onCategoryChange(View view);

        void onBatchDelete(View view);
    }
}
