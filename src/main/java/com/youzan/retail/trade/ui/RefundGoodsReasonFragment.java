/*
 * Turns the previous screens' arguments plus the typed reason into one refund request and sends it
 * through the view model. The result arrives through the view model's observed LiveResult. A
 * progress indicator stays up from the tap until that result comes back.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.RefundRequestBO;
import com.youzan.retail.trade.bo.RefundRequestItemBO;
import com.youzan.retail.trade.bo.TradeUtil;
import com.youzan.retail.trade.vm.TradeVM;
import com.youzan.retail.trade.vo.RefundOrderVO;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the refund reason and submits the refund of the chosen goods (their counts and money) the
 * chosen way; on success opens the refund result, on failure shows the gateway's message.
 */
@Nav
public class RefundGoodsReasonFragment extends AbsBarFragment {
    /**
     * Scoped to this fragment by ViewModelProviders.of(this); it carries the refund request and
     * its result.
     */
    private TradeVM vm;

    @Override
    protected int getContentLayoutId() {
        return R.layout.trade_fragment_refund_reason;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_return_reason);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText reason = (EditText) view.findViewById(R.id.refund_reason_input);
        vm = ViewModelProviders.of(this).get(TradeVM.class);
        // The observer is tied to this fragment's lifecycle, so results only arrive while it is
        // active.
        vm.getRefundOrderResult().observe(this, new Observer<LiveResult<RefundOrderVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RefundOrderVO> result) {
                if (result == null) {
                    return;
                }
                // The progress indicator is hidden before either branch, so it goes away on
                // success and on failure alike.
                hideProgress();
                if (result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                } else {
                    Bundle args = new Bundle();
                    // The refund result is routed with the flag value 2, the same value the
                    // earlier refund screens send, together with the returned refund object.
                    args.putString("TO_DETAIL_ROUTER", "//trade/refund_result");
                    args.putParcelable("ARGS_REFUND_VO", result.getValue());
                    // The order number is copied from this fragment's own arguments, so the result
                    // screen shows the same order.
                    args.putString("ARGS_ORDER_NO", getArguments().getString("ARGS_ORDER_NO"));
                    args.putInt("FRAGMENT_ROUTER_FLAG", 2);
                    setBundle(args);
                }
            }
        });
        view.findViewById(R.id.refund_reason_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read when the button is tapped, so any edits made up to that
                // moment are sent.
                showProgress();
                vm.requestRefund(buildRequest(reason.getText().toString()));
            }
        });
    }

    private RefundRequestBO buildRequest(String reason) {
        // Precondition: the arguments must be present, because every getter below reads from them.
        Bundle args = getArguments();
        RefundRequestBO request = new RefundRequestBO();
        request.sourceOrderNo = args.getString("ARGS_ORDER_NO");
        // Bundle.getLong returns 0 when the key is missing.
        request.payWay = args.getLong("ARGS_ORDER_PAY_WAY");
        request.isReturnMoneyGoods = args.getBoolean("ARGS_RETURN_GOODS");
        // 1: a refund; 2: money only (售后退款), 3: the goods come back with it (售后退货)
        request.refundType = 1;
        // Worked example: ARGS_RETURN_GOODS true gives returnType 3, while false or a missing key
        // gives returnType 2.
        request.returnType = request.isReturnMoneyGoods ? 3 : 2;
        request.reason = reason;
        List<RefundRequestItemBO> items = args.getParcelableArrayList("ARGS_REFUND_GOODS");
        // A missing goods list becomes an empty list, so refundFee is computed over no items
        // rather than from null.
        request.refundOrderItems = items == null ? new ArrayList<RefundRequestItemBO>() : items;
        // The refund total is not passed in; it is derived from the chosen items' counts and money
        // by TradeUtil.getRefundMoney.
        request.refundFee = TradeUtil.getRefundMoney(request.refundOrderItems);
        return request;
    }
}
