/*
 * Shows up to three text tags in a horizontal row, ordered by ascending priority. setIcons clears
 * the row, sorts and trims the list through sortAndLimitIcons, then inflates one TextView for each
 * non-null tag.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TradeDetailGoodsIconSection extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    public TradeDetailGoodsIconSection(Context context) {
        this(context, null);
    }

    public TradeDetailGoodsIconSection(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TradeDetailGoodsIconSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sorts the caller's list in place, so its order changes as a side effect; a new list is
     * returned only when there are more than three entries. Priorities 5, 1, 3, 2 are sorted to 1,
     * 2, 3, 5 and cut to 1, 2, 3.
     */
    private List<NewTradeBO.ItemInfoEntity.IconEntity> sortAndLimitIcons(List<NewTradeBO.ItemInfoEntity.IconEntity> icons) {
        if (icons == null) {
            return null;
        }

        Collections.sort(icons, new Comparator<NewTradeBO.ItemInfoEntity.IconEntity>() {
            @Override
            public int compare(NewTradeBO.ItemInfoEntity.IconEntity lhs, NewTradeBO.ItemInfoEntity.IconEntity rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                } else {
                    return lhs.priority - rhs.priority;
                }
            }
        });

        // Nulls are not removed before the cut and are only skipped in setIcons, so fewer than
        // three tags appear when the first three entries include a null.
        if (icons.size() > 3) {
            List<NewTradeBO.ItemInfoEntity.IconEntity> newIcons = new ArrayList<>(3);
            for (int i = 0; i < 3; i++) {
                newIcons.add(icons.get(i));
            }

            icons = newIcons;
        }

        return icons;
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        setOrientation(HORIZONTAL);
    }

    public void setIcons(List<NewTradeBO.ItemInfoEntity.IconEntity> icons) {
        removeAllViews();

        // Null or empty input leaves the row cleared, so the null return of sortAndLimitIcons is
        // never reached from here.
        if (icons == null || icons.isEmpty()) {
            return;
        }

        icons = sortAndLimitIcons(icons);

        for (NewTradeBO.ItemInfoEntity.IconEntity icon : icons) {
            if (icon == null) {
                continue;
            }

            // Inflated with attachToRoot false so this row's layout params apply, then added
            // explicitly.
            TextView iconText = (TextView) inflater.inflate(R.layout.view_trade__detail_goods_icon, this, false);
            iconText.setText(icon.text);
            addView(iconText);
        }
    }
}
