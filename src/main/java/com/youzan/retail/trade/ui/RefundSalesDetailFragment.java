/*
 * Loads the refundable goods of the order, builds one editable line per item, and on "next"
 * forwards the valid lines to the choice of refund way. The network result arrives through the
 * observer, which replaces both the goods list and the editing section. The next button then
 * matches each valid line back to its goods entry by orderItemId to fill in skuNo and productType.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ProductViewBO;
import com.youzan.retail.trade.bo.RefundRequestItemBO;
import com.youzan.retail.trade.view.PadEditSection;
import com.youzan.retail.trade.vm.TradeVM;
import com.youzan.retail.trade.vo.RefundGoods;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the goods of the order in "ARGS_ORDER_NO" that can still be refunded, each with its refund
 * count and money; next opens the choice of refund way with the lines given money and a count.
 */
@Nav
public class RefundSalesDetailFragment extends AbsBarFragment {
    /**
     * The most recently loaded goods. It is kept so the next button can copy skuNo and productType
     * into each chosen line.
     */
    private final ArrayList<RefundGoods> goods = new ArrayList<>();
    /** The goods' lines, each with its refund count and money; null until the goods come. */
    private PadEditSection section;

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
                // On error the previous goods and section are left as they were, and only the
                // message is shown.
                if (result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                    return;
                }
                // Old data and views are cleared before the refill. A null value leaves an empty
                // goods list, which still produces a section with no lines.
                goods.clear();
                list.removeAllViews();
                if (result.getValue() != null) {
                    goods.addAll(result.getValue());
                }
                List<ProductViewBO> products = new ArrayList<>();
                for (RefundGoods g : goods) {
                    ProductViewBO product = new ProductViewBO();
                    product.orderItemId = g.orderItemId;
                    product.productSkuId = g.productSkuId;
                    product.productTitle = g.productName;
                    product.productPriceSingle = g.salePrice;
                    product.productAmount = g.amount;
                    product.productWeight = g.weight;
                    // productPriceTotal is set from remainMoney, not from price times count, so
                    // each line starts with the money still refundable.
                    product.productPriceTotal = g.remainMoney;
                    product.pricingStrategy = g.pricingStrategy;
                    product.productType = g.productType;
                    product.remainAmount = g.remainAmount;
                    product.remainWeight = g.remainWeight;
                    product.remainMoney = g.remainMoney;
                    products.add(product);
                }
                // A new section is built for every result and replaces the old one, because the
                // list was emptied above.
                section = new PadEditSection(getContext());
                section.setItems(products);
                list.addView(section);
            }
        });
        view.findViewById(R.id.refund_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first result arrives there is no section, so a tap shows the "no
                // goods" message.
                List<RefundRequestItemBO> chosen = section == null ? null : section.getValidItems();
                if (chosen == null || chosen.isEmpty()) {
                    ToastUtil.show(getContext(), R.string.trade_refund_goods_empty);
                    return;
                }
                // Each chosen line is matched to its goods by orderItemId; if several goods share
                // an id the last one wins, and a line with no match keeps its fields unchanged.
                for (RefundRequestItemBO item : chosen) {
                    for (RefundGoods g : goods) {
                        if (g.orderItemId == item.orderItemId) {
                            item.skuNo = g.skuNo;
                            item.productType = g.productType;
                        }
                    }
                }
                Bundle args = new Bundle(getArguments());
                args.putString("TO_DETAIL_ROUTER", "//trade/refund_select_way");
                // Wrapped in an ArrayList because putParcelableArrayList only accepts that type.
                args.putParcelableArrayList("ARGS_REFUND_GOODS", new ArrayList<>(chosen));
                // The route uses the flag value 2, matching the next refund screens.
                args.putInt("FRAGMENT_ROUTER_FLAG", 2);
                setBundle(args);
            }
        });
        // The load starts only after the observer is registered, so the result cannot be missed.
        vm.loadRefundGoods(getArguments().getString("ARGS_ORDER_NO"));
    }
}
