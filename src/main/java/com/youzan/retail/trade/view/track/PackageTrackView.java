/*
 * Renders a list of PackageInfoItem entries as a vertical timeline, one BaseTrackItem subclass per
 * entry, in the order given. Each setPackageItems call clears the previous rows, then picks each
 * row's type by its position and status. It hides the connector line above the first row and below
 * the last.
 */
package com.youzan.retail.trade.view.track;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 展示某条订单的物流信息
 */

public class PackageTrackView extends LinearLayout {
    private Context context;


    public PackageTrackView(Context context) {
        super(context);

        initView(context);
    }

    public PackageTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }


    /**
     * The first entry always becomes a TopTrackItem whatever its status, and it is the only row
     * whose icon background comes from iconRes; an iconRes of 0 leaves that icon with no
     * background. Later entries become StatusTrackItem when status is non-empty, else
     * NonStatusTrackItem.
     */
    private void addTrackItem(BaseTrackItem.PackageInfoItem info,
                              boolean firstNode,
                              boolean lastNode) {
        BaseTrackItem view;

        if (firstNode) {
            view = new TopTrackItem(context);
            view.topLineView.setVisibility(INVISIBLE);
            view.iconView.setBackgroundResource(info.iconRes);
        } else {
            if (!TextUtils.isEmpty(info.status)) {
                view = new StatusTrackItem(context);
            } else {
                view = new NonStatusTrackItem(context);
            }
        }

        // A single entry is both first and last, so both of its connector lines become invisible.
        // INVISIBLE keeps the space the line takes up.
        if (lastNode) {
            view.bottomLineView.setVisibility(INVISIBLE);
        }

        view.setInfo(info);

        addView(view);
    }

    /**
     * With three items, index 0 is first, index 2 is last, and index 1 gets neither flag. A null
     * or empty list leaves the view empty.
     */
    public void setPackageItems(List<BaseTrackItem.PackageInfoItem> items) {
        removeAllViews();

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                addTrackItem(items.get(i),
                        i == 0,
                        (i == items.size() - 1));
            }
        }
    }

    /**
     * Same logic as the List overload, applied to an array.
     */
    public void setPackageItems(BaseTrackItem.PackageInfoItem[] items) {
        removeAllViews();

        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                addTrackItem(items[i],
                        i == 0,
                        (i == items.length - 1));
            }
        }
    }

}
