/*
 * Shows where the money of an order's refunds went, as a list of fund entries. onViewCreated
 * builds the list with an empty adapter and subscribes to the RefundVM's whereMoneyResult. Only
 * then does it ask the view model to load by the "order_num" argument. A result with a value
 * replaces the adapter's data; a result with an error is shown as a toast instead.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.adapter.RefundWhereMoneyAdapter;
import com.youzan.retail.trade.vm.RefundVM;
import com.youzan.retail.trade.vo.RefundWhereMoneyVO;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;

/**
 * Lists where the money of each refund of the order in "order_num" went.
 */
@Nav
public class RefundWhereMoneyFragment extends AbsBarFragment {
    private RefundWhereMoneyAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.trade_fragment_refund_where_money;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_detail_fund_list);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.refund_where_money_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list, so the RecyclerView has something to bind until
        // the load's result arrives.
        adapter = new RefundWhereMoneyAdapter(R.layout.trade_refund_where_money_item,
                new ArrayList<RefundWhereMoneyVO.RefundFundGosBean>());
        list.setAdapter(adapter);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the observer
        // below and the load call act on the same instance.
        RefundVM vm = ViewModelProviders.of(this).get(RefundVM.class);
        vm.whereMoneyResult.observe(this, new Observer<LiveResult<RefundWhereMoneyVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RefundWhereMoneyVO> result) {
                if (result == null) {
                    return;
                }
                // The error is checked before the value, so a result carrying an error shows only
                // the toast and leaves the list as it was.
                if (result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                } else if (result.getValue() != null && result.getValue().refundFundGos != null) {
                    adapter.setData(result.getValue().refundFundGos);
                }
            }
        });
        // A missing arguments bundle or a missing key both fall back to an empty order number,
        // which is still passed to the load rather than skipped.
        vm.loadRefundWhereMoney(getArguments() == null ? "" : getArguments().getString("order_num", ""));
    }
}
