/*
 * Hosts the trade order list as a navigation container whose main route is the new list page, and
 * reacts to bundles sent up from its child pages. A bundle can ask to show or hide a dimming mask
 * over the detail pane, to close this whole screen, or to pop the top fragment of the detail pane.
 * Only the first matching key is acted on. Creating the screen also records a tracking point.
 */
package com.youzan.retail.trade.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.annotation.Nav;

@Nav
public class TradeFragment extends AbsNavFragment {

    /**
     * Holds the mask currently attached to detailLayout, if any; it is null whenever no mask is
     * shown.
     */
    private View detailMask;

    @Override
    protected Bundle getFragmentArgs() {
        return getArguments();
    }

    @NonNull
    @Override
    protected String getMainRouter() {
        return "//trade/new_list";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasonPoint.track("trade.order_list.open");
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle data) {
        if (data.containsKey("SHOW_DETAIL_MASK")) {
            boolean show = data.getBoolean("SHOW_DETAIL_MASK");
            if (show) {
                // Any earlier mask is removed before a new one is made, so repeated show requests
                // replace the overlay instead of stacking another one.
                detailLayout.removeView(detailMask);
                detailMask = new View(getContext());
                // Parsed as an ARGB color string, giving a translucent black cover over the detail
                // pane.
                detailMask.setBackgroundColor(Color.parseColor("#50000000"));
                detailMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 通知关闭筛选popup
                        Intent intent = new Intent();
                        // A tap on the mask first broadcasts a close request for the filter popup
                        // over RxBus, then removes the mask itself.
                        intent.setAction("com.youzan.normandy.CLOSE_TRADE_FILTER_DIALOG");
                        RxBus.getInstance().post(intent);

                        detailLayout.removeView(detailMask);
                        detailMask = null;
                    }
                });
                detailLayout.addView(detailMask);
            } else {
                detailLayout.removeView(detailMask);
                detailMask = null;
            }
        } else if (data.containsKey("FINISH_TRADE")) {
            removeSelf();
        } else if (data.containsKey("ARGS_FINISH_PAGE_ACTION")) {
            getChildYzFragmentManager().popFragment(detailLayout.getId());
        }
        // Reports the bundle as consumed in every case, even when none of the three keys matched.
        return true;
    }
}
