/*
 * Builds a vertical list of rows, one for each order activity that has something to show, each
 * pairing the activity name with a value. Every setActivities call discards the previous rows and
 * rebuilds them from the given list.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;

import java.util.List;

public class TradeDetailActivityView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    public TradeDetailActivityView(Context context) {
        this(context, null);
    }

    public TradeDetailActivityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TradeDetailActivityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(VERTICAL);
    }

    public void setActivities(List<NewTradeBO.ActivityEntity> activities) {
        // Clearing first makes repeated calls replace the rows rather than append to them; a null
        // or empty list leaves the view empty.
        removeAllViews();

        if (activities == null || activities.isEmpty()) {
            return;
        }

        for (NewTradeBO.ActivityEntity activity : activities) {
            if (activity == null) {
                continue;
            }

            // Inflated without attaching, so the row can be dropped when no value is found; only
            // the branches below add it.
            View rootView = inflater.inflate(R.layout.view_trade_detail_activity_item, this, false);
            TextView nameTV = (TextView) rootView.findViewById(R.id.tv_activity_name);
            nameTV.setText(activity.name);

            TextView valueTV = (TextView) rootView.findViewById(R.id.tv_activity_value);

            // The value is the first of score text, couponDefault text, or a non-zero decrease
            // formatted through trade_yuan_format; an entry with none of these yields no row. For
            // example, an empty score, couponDefault "X" and decrease 500 show "X".
            if (activity.extraInfo != null && !TextUtils.isEmpty(activity.extraInfo.score)) {
                valueTV.setText(activity.extraInfo.score);
                addView(rootView);
            } else if (activity.extraInfo != null && !TextUtils.isEmpty(activity.extraInfo.couponDefault)) {
                valueTV.setText(activity.extraInfo.couponDefault);
                addView(rootView);
            }
            else if(activity.decrease != 0){
                valueTV.setText(context.getString(R.string.trade_yuan_format, AmountUtil.formatAmountString(String.valueOf(activity.decrease))));
                addView(rootView);
            }
         }
    }
}
