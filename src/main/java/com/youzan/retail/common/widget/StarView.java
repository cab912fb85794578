/*
 * Shows a horizontal row of star images built from the total_count and selected_count XML
 * attributes, with the first selected_count stars drawn as selected. Tapping the n-th star selects
 * stars 1..n, redraws them and reports the new count to the listener. setSelectedCount redraws the
 * same way but does not notify the listener. Stars and click handlers are created only when
 * attributes are supplied, so the one-argument constructor yields an empty row.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youzan.retail.common.R;

/**
 * 星级选择控件
 */

public class StarView extends LinearLayout {
    /**
     * Defaults that apply only until init reads the XML attributes.
     */
    private int totalCount = 5;
    private int selectedCount = 5;
    private StarChangeListener listener;
    /**
     * Marks the first `count` children as selected and the rest as unselected. A count above the
     * child count just selects all of them. Every child is cast to ImageView, so any other child
     * type would throw.
     */
    private void updateStars(int count) {
        for (int i = 0; i < count && i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageResource(R.mipmap.icon_star_selected);
        }
        for (int i = count; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageResource(R.mipmap.icon_star_unselected);
        }
    }

    private void init(Context context, final AttributeSet attrs) {
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        // A null AttributeSet, as from StarView(Context), skips building the row entirely.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
            totalCount = typedArray.getInt(R.styleable.StarView_total_count, 5);
            selectedCount = typedArray.getInt(R.styleable.StarView_selected_count, 5);
            // Enforces 0 <= selected_count <= total_count before any star is inflated.
            if (selectedCount < 0) {
                throw new IllegalArgumentException("selected_count 不能小于0");
            }
            if (totalCount < selectedCount) {
                throw new IllegalArgumentException("total_count 不能小于 selected_count");
            }
            // Selected stars are added first, then the unselected ones. For example, total 5 and
            // selected 3 add three selected stars followed by two unselected.
            for (int i = 0; i < selectedCount; i++) {
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_star_item, this, false);
                imageView.setImageResource(R.mipmap.icon_star_selected);
                addView(imageView);
            }
            for (int i = 0; i < totalCount - selectedCount; i++) {
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_star_item, this, false);
                imageView.setImageResource(R.mipmap.icon_star_unselected);
                addView(imageView);
            }
            typedArray.recycle();
            for (int i = 0; i < getChildCount(); i++) {
                // The captured count is one-based: tapping the first star (i = 0) selects 1, so a
                // tap can never bring the count to 0.
                final int finalI = i + 1;
                getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedCount = finalI;
                        updateStars(selectedCount);
                        if (listener != null) {
                            listener.onCountChanged(selectedCount, totalCount);
                        }
                    }
                });
            }
        }
    }
    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int count) {
        // Accepts 0 through totalCount inclusive, and it changes no listener state.
        if (count < 0 || count > totalCount) {
            throw new IllegalArgumentException("count 不能小于 0 z或者大于 totalCount");
        }
        selectedCount = count;
        updateStars(count);
    }

    public void setStarChangeListener(StarChangeListener l) {
        this.listener = l;
    }
    public interface StarChangeListener {
        void onCountChanged(int selectedCount, int totalCount);
    }
}
