package com.youzan.retail.trade.view.track;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.youzan.retail.trade.R;

/**
 * 中间状态节点item
 */


public class StatusTrackItem extends BaseTrackItem {

    public StatusTrackItem(Context context) {
        super(context);
    }

    /**
     * Middle node that has a status: a 12dp icon, between the 8dp plain node and the 16dp top
     * node.
     */
    @Override
    protected void applyStyle() {
        RelativeLayout.LayoutParams params;

        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.trade_package_track_status_date_text_size));
        dateView.setTextColor(context.getResources().getColor(R.color.text_sub));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.trade_package_track_status_time_text_size));
        timeView.setTextColor(context.getResources().getColor(R.color.text_sub));

        // The cast needs the icon's parent in view_package_track to be a RelativeLayout, or it
        // throws ClassCastException.
        params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        params.width = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
        params.height = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
        iconView.setLayoutParams(params);

        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.trade_package_track_status_status_text_size));
        statusView.setTextColor(context.getResources().getColor(R.color.text_sub));

        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.trade_package_track_status_detail_text_size));
        detailView.setTextColor(context.getResources().getColor(R.color.text_sub));
    }
}
