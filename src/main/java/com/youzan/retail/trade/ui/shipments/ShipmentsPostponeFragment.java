/*
 * Lets the user postpone shipping of the trade's period issue. onCreate takes the period from the
 * trade's first item, and the view shows its planned shipping date. The postpone button sends that
 * issue through ShipmentsPostponeVM. On success the screen shows a toast and routes to
 * "//trade/detail" for the order. Tapping the date row asks the view model for the delay list, and
 * only errors from that load are shown here.
 */
package com.youzan.retail.trade.ui.shipments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.DelayListBO;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.PeriodBO;
import com.youzan.retail.trade.vm.ShipmentsPostponeVM;
import com.youzan.retail.trade.vo.BooleanResponseVO;
import com.youzan.router.annotation.Nav;

import java.util.List;

@Nav
public class ShipmentsPostponeFragment extends AbsBarFragment implements View.OnClickListener {
    /**
     * Null when the first item carries no period; submitting then shows the argument error.
     */
    @Nullable
    private PeriodBO period;
    private NewTradeBO trade;

    private TextView dateText;

    private ShipmentsPostponeVM viewModel;

    /**
     * Sends the order number, the period's issue and the fixed value 2. The progress shown here is
     * hidden by the postpone result observer.
     */
    private void submitPostpone() {
        if (period == null) {
            ToastUtil.show(getContext(), R.string.trade_shipments_postpone_arg_error);

        } else {
            showProgress();
            viewModel.postponeShipment(trade.mainOrderInfo.orderNo, period.issue, 2);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_shipments_postpone;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_shipments_postpone);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_postpone_btn == id) {
            submitPostpone();
        } else if (R.id.tv_postpone_cancel_btn == id) {
            removeSelf();
        } else if (R.id.layout_date == id) {
            // The delay list observer hides this progress again.
            showProgress();
            viewModel.loadDelayList(trade.mainOrderInfo.orderNo, 1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            removeSelf();
            return;
        }
        trade = bundle.getParcelable("EXTRA_TRADE_NO");
        if (trade == null) {
            removeSelf();
            return;
        }
        // Only the first item's period is used.
        period = trade.itemInfo.get(0).period;
        viewModel = ViewModelProviders.of(this).get(ShipmentsPostponeVM.class);
        viewModel.getPostponeResult().observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BooleanResponseVO> result) {
                // Progress is hidden for every result, including a null one.
                hideProgress();
                if (result == null) {
                    return;
                }
                Throwable error = result.getError();
                if (error == null) {
                    ToastUtil.show(getContext(), getString(R.string.trade_shipments_success));
                    // This routing bundle carries the order number string, not the trade object.
                    Bundle detailBundle = new Bundle();
                    detailBundle.putString("TO_DETAIL_ROUTER", "//trade/detail");
                    detailBundle.putString("EXTRA_TRADE_NO", trade.mainOrderInfo.orderNo);
                    detailBundle.putInt("FRAGMENT_ROUTER_FLAG", 3);
                    setBundle(detailBundle);
                } else {
                    ToastUtil.show(getContext(), error.getMessage());
                }
            }
        });
        viewModel.getDelayList().observe(this, new Observer<LiveResult<List<DelayListBO.DelayEntity>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<DelayListBO.DelayEntity>> result) {
                hideProgress();
                // Only an error is acted on; a successful list is not shown by this observer.
                if (result != null && result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_postpone_btn).setOnClickListener(this);
        view.findViewById(R.id.tv_postpone_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.layout_date).setOnClickListener(this);

        dateText = view.findViewById(R.id.tv_date);

        TextView originDateText = view.findViewById(R.id.tv_origin_date);
        if (period != null) {
            // The planned time is read as milliseconds and formatted with a year, month and day
            // pattern.
            originDateText.setText(DateUtil.formatTimestampMillis(period.planExpressTime, "yyyy年MM月dd日"));
        } else {
            ToastUtil.show(getContext(), R.string.trade_shipments_postpone_arg_error);
        }
    }
}
