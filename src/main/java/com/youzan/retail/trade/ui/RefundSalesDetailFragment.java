package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.vm.TradeVM;
import com.youzan.retail.trade.vo.RefundGoods;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the goods of the order in "ARGS_ORDER_NO" that can still be refunded; next opens the
 * choice of refund way with them.
 */
@Nav
public class RefundSalesDetailFragment extends AbsBarFragment {
    private final ArrayList<RefundGoods> goods = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.trade_fragment_refund_sales_detail;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.refund_sales_detail_title);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayout list = (LinearLayout) view.findViewById(R.id.refund_goods_list);
        TradeVM vm = ViewModelProviders.of(this).get(TradeVM.class);
        vm.getRefundGoodsResult().observe(this, new Observer<LiveResult<List<RefundGoods>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<RefundGoods>> result) {
                if (result == null) {
                    return;
                }
                if (result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                    return;
                }
                goods.clear();
                list.removeAllViews();
                if (result.getValue() != null) {
                    goods.addAll(result.getValue());
                }
                for (RefundGoods g : goods) {
                    TextView row = new TextView(getContext());
                    row.setText(g.productName + " x" + g.remainAmount);
                    list.addView(row);
                }
            }
        });
        view.findViewById(R.id.refund_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle(getArguments());
                args.putString("TO_DETAIL_ROUTER", "//trade/refund_select_way");
                args.putParcelableArrayList("ARGS_REFUND_GOODS", goods);
                args.putInt("FRAGMENT_ROUTER_FLAG", 2);
                setBundle(args);
            }
        });
        vm.loadRefundGoods(getArguments().getString("ARGS_ORDER_NO"));
    }
}
