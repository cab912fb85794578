/*
 * A small popup, 200 by 100 dp, that hosts a TradeDetailActivityView and passes an order's
 * activity list straight to it through setActivities.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;

import java.util.List;

public class OrderActivityPW extends PopupWindow {

    private Context context;
    private View contentView;

    private TradeDetailActivityView activityView;

    public OrderActivityPW(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.view_trade_detail_activity_popup, null);

        activityView = (TradeDetailActivityView) contentView.findViewById(R.id.layout_activity);

        setWidth(DensityUtil.dpToPx(context, 200.0));
        setHeight(DensityUtil.dpToPx(context, 100.0));

        setContentView(contentView);
        setOutsideTouchable(true);
        setFocusable(true);
        // A transparent background with outside-touchable and focusable lets a touch outside
        // dismiss the popup.
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        update();
    }

    /**
     * Nothing is kept here; the list is forwarded unchanged to the inner view.
     */
    public void setActivities(List<NewTradeBO.ActivityEntity> activities) {
        activityView.setActivities(activities);
    }
}
