/*
 * Shows two choices, count and weight, and marks the current one by text colour. A tap writes 0 or
 * 1 into the measureMode LiveData of the activity-scoped GoodsSkuUiVm, so any page observing it in
 * the same activity sees the change, and then goes back.
 */
package com.youzan.retail.goods.ui.offline;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;

/**
 * Chooses how a store goods item is measured: 0 counts pieces, 1 weighs (as
 * OfflineGoodsVO.getMeasureModeText reads them). The current mode comes as "EXTRA_MEASUREMENT_TYPE";
 * the choice goes to the activity's GoodsSkuUiVm.measureMode and the page closes.
 */
public class GoodsMeaurementFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.goods_measurement_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, or with the key absent, the mode defaults to 0, so count is
        // highlighted.
        long current = getArguments() == null ? 0L : getArguments().getLong("EXTRA_MEASUREMENT_TYPE", 0L);
        TextView count = view.findViewById(R.id.goods_measurement_count);
        TextView weight = view.findViewById(R.id.goods_measurement_weight);
        count.setOnClickListener(this);
        weight.setOnClickListener(this);
        // Only 0 picks count; any other value, such as 1 or 2, highlights weight.
        TextView selected = current == 0L ? count : weight;
        selected.setTextColor(ContextCompat.getColor(view.getContext(), R.color.goods_measurement_selected));
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the count row yields 1.
        long mode = v.getId() == R.id.goods_measurement_count ? 0L : 1L;
        // A click after the fragment has detached does nothing, since there is no activity to hold
        // the view model.
        if (getActivity() != null) {
            // setValue runs on the main thread and tells active observers at once, so they have
            // the mode before the back press removes this page.
            ViewModelProviders.of(getActivity()).get(GoodsSkuUiVm.class).getMeasureMode().setValue(mode);
            getActivity().onBackPressed();
        }
    }
}
