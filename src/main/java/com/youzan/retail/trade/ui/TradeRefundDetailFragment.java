/*
 * Shows one refund order in the shared detail layout and lets the user print its receipt or close
 * the page. onViewCreated reads the sale order passed under ARGS_TRADE and asks the view model to
 * load the refund for that order's number. The observer registered in onCreate either stores the
 * result and fills every section, or shows the error as a toast. Printing goes through a routed
 * print_receipt method whose Observable result restores the print button.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.interfaces.PrintSaleContent;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ProductViewBO;
import com.youzan.retail.trade.bo.TradePrinterBO;
import com.youzan.retail.trade.bo.TradeUtil;
import com.youzan.retail.trade.vo.RefundOrderVO;
import com.youzan.retail.trade.vo.SaleOrderVO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

@Nav
public class TradeRefundDetailFragment extends TradeAbsDetailFragment {

    /**
     * Set only from a successful load; renderRefundOrder does nothing while it is null.
     */
    @Nullable
    protected RefundOrderVO refundOrder;

    private void renderRefundOrder() {
        if (refundOrder != null) {
            // The title buttons are made visible only once there is data: the negative one is
            // labelled for printing the receipt and the positive one for closing.
            mTitleSection.getNegativeTV().setVisibility(View.VISIBLE);
            mTitleSection.getPositiveTV().setVisibility(View.VISIBLE);
            mTitleSection.getTitleTV().setText(R.string.trade_status_paid);
            mTitleSection.getNegativeTV().setOriginText(getString(R.string.order_print_receipt));
            mTitleSection.getPositiveTV().setText(R.string.close);

            // highlight
            mHighlightSection.getTitleTV().setText(R.string.bill_item_return_amount);
            mHighlightSection.getTipTV().setText(R.string.trade_status_return_success);
            // refundFee is turned into a string, formatted by AmountUtil, then placed into the
            // price_format template; the price section below shows the same text.
            mHighlightSection.getSubTV().setText(String.format(getString(R.string.price_format), AmountUtil.formatAmountString(String.valueOf(refundOrder.refundFee))));
            mHighlightSection.setBackgroundColor(getResources().getColor(R.color.trade_highlight_blue_bg));
            mHighlightSection.getTitleTV().setTextColor(getResources().getColor(R.color.theme_base));
            mHighlightSection.getSubTV().setTextColor(getResources().getColor(R.color.theme_base));
            mHighlightSection.getTipTV().setTextColor(getResources().getColor(R.color.trade_highlight_red_text));

            // top items
            mTopItemsSection.clearItems();
            mTopItemsSection.addItem(getString(R.string.trade_return_num), refundOrder.refundNo);
            mTopItemsSection.addItem(getString(R.string.trade_sale_num), refundOrder.sourceOrderNo);
            // createTime is taken as epoch milliseconds and shown with a 24-hour year-month-day
            // pattern.
            mTopItemsSection.addItem(getString(R.string.trade_deal_time), DateUtil.formatTimestampMillis(refundOrder.createTime, "yyyy-MM-dd HH:mm:ss"));
            mTopItemsSection.addItem(getString(R.string.trade_cashier), refundOrder.operatorName);
            mTopItemsSection.addItem(getString(R.string.trade_return_reason), refundOrder.reason);

            // products
            List<ProductViewBO> products = TradeUtil.getProductViewListFromReturn(refundOrder.refundOrderItems);
            // A null product list leaves the product section as it was instead of clearing it.
            if (products != null) {
                mProductSection.setProducts(products);
            }

            // bottom Items
            mBottomItemsSection.clearItems();
            // The total shown is the number of refund item lines, not a sum of quantities; a null
            // list counts as 0.
            mBottomItemsSection.addItem(getString(R.string.trade_total_num), String.valueOf(refundOrder.refundOrderItems == null ? 0 : refundOrder.refundOrderItems.size()));
            mBottomItemsSection.addItem(getString(R.string.bill_item_return_method), refundOrder.payWayName);

            // price items
            mPriceItemsSection.clearItems();
            mPriceItemsSection.addItem(getString(R.string.refund_money_actual_receive), String.format(getString(R.string.price_format), AmountUtil.formatAmountString(String.valueOf(refundOrder.refundFee))));
        }
    }

    @Override
    public void onButtonClick(int actionId) {
        // Action 1 closes the page and action 0 prints; any other id is ignored.
        if (actionId == 1) {
            removeSelf();
        } else if (actionId == 0) {
            ((Observable) Navigator.invokeMethod("print_receipt", new PrintSaleContent() {
                @Override
                public List<PrintInfoList> getPrintInfoList() {
                    return TradePrinterBO.getPrintContent(refundOrder);
                }
            }, false))
                    .subscribe(new Subscriber() {
                        // print finished: restore the print button
                        public void onResult(List<Integer> result) {
                            mTitleSection.getNegativeTV().reset();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A print error is shown as a toast, and the print button is reset
                            // just as it is on success.
                            ToastUtil.show(BaseApp.get().getApplicationContext(), e.getMessage());
                            mTitleSection.getNegativeTV().reset();
                        }

                        @Override
                        public void onNext(Object result) {
                            onResult((List<Integer>) result);
                        }
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel is assigned in the parent's onCreate, so this must follow super.onCreate. With
        // this fragment as lifecycle owner, results are delivered only while it is active.
        viewModel.getRefundOrderStatus().observe(this, new Observer<LiveResult<RefundOrderVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RefundOrderVO> result) {
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else {
                        refundOrder = result.getValue();
                        renderRefundOrder();
                    }
                }
                // Progress is hidden for every emission: success, error or a null result.
                hideProgress();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without ARGS_TRADE or a non-null order, nothing is loaded and the sections stay empty.
        if (getArguments() != null && getArguments().containsKey("ARGS_TRADE")) {
            SaleOrderVO order = getArguments().getParcelable("ARGS_TRADE");
            if (order != null) {
                viewModel.loadRefundOrder(order.orderNo);
            }
        }
    }
}
