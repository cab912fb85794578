/*
 * Offers two buttons that differ only in the ARGS_RETURN_GOODS flag they add before routing to the
 * reason screen.
 */
package com.youzan.retail.trade.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.trade.R;
import com.youzan.router.annotation.Nav;

/**
 * Chooses between refunding the money only and returning the goods with the money, then opens
 * the reason with the arguments it was given.
 */
@Nav
public class RefundGoodsSelectWayFragment extends AbsBarFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.trade_fragment_refund_select_way;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.refund_return_goods_money);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // false means the money only; the goods-and-money button below passes true.
        view.findViewById(R.id.refund_way_money_only).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReason(false);
            }
        });
        view.findViewById(R.id.refund_way_goods_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReason(true);
            }
        });
    }

    private void openReason(boolean returnGoods) {
        // All incoming arguments, including the order number, pay way and chosen goods, are copied
        // forward so the reason screen can build its request.
        Bundle args = new Bundle(getArguments());
        args.putString("TO_DETAIL_ROUTER", "//trade/refund_reason");
        args.putBoolean("ARGS_RETURN_GOODS", returnGoods);
        // The route uses the flag value 2, the same value every refund screen uses.
        args.putInt("FRAGMENT_ROUTER_FLAG", 2);
        setBundle(args);
    }
}
