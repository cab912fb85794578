package com.youzan.retail.trade.view.track;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.youzan.retail.trade.R;

/**
 * 最新的节点
 */


public class TopTrackItem extends BaseTrackItem {

    public TopTrackItem(Context context) {
        super(context);
    }

    /**
     * Newest node: a 16dp icon and the normal, stronger text color, unlike the secondary color the
     * other nodes use.
     */
    @Override
    protected void applyStyle() {
        RelativeLayout.LayoutParams params;

        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.trade_package_track_top_date_text_size));
        dateView.setTextColor(context.getResources().getColor(R.color.text_normal));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.trade_package_track_top_time_text_size));
        timeView.setTextColor(context.getResources().getColor(R.color.text_normal));

        // The cast needs the icon's parent in view_package_track to be a RelativeLayout, or it
        // throws ClassCastException.
        params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        params.width = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        params.height = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        iconView.setLayoutParams(params);

        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.trade_package_track_top_status_text_size));
        statusView.setTextColor(context.getResources().getColor(R.color.text_normal));

        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.trade_package_track_top_detail_text_size));
        detailView.setTextColor(context.getResources().getColor(R.color.text_normal));
    }
}
