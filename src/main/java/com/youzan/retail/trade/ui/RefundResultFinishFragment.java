/*
 * All state comes from the arguments read in onCreate. The parcelled RefundOrderVO supplies both
 * the displayed amount and the receipt lines, while the order number is used only on return.
 * Printing is delegated to the print_receipt entry of Navigator, which receives a PrintSaleContent
 * backed by the order plus a silent-print flag.
 */
package com.youzan.retail.trade.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.interfaces.PrintSaleContent;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.bo.TradePrinterBO;
import com.youzan.retail.trade.vo.RefundOrderVO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Shows the refund result with its amount, prints a receipt on its own for refundType 1, and
 * offers to print again or return to the trade detail.
 */
@Nav
public class RefundResultFinishFragment extends AbsBarFragment {

    @Nullable
    @Override
    protected String getBackText() {
        return super.getBackText();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.refund_refund_goods_result);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_refund_result_finish;
    }

    private RefundOrderVO order;
    private String orderNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, because getArguments() is dereferenced directly; a missing order
        // only turns off printing and the amount text.
        order = getArguments().getParcelable("ARGS_REFUND_VO");
        orderNo = getArguments().getString("ARGS_ORDER_NO");
        // This automatic print runs in onCreate with isSilence true, before any view exists; the
        // print button later calls printReceipt with false.
        if (order != null && order.refundType == 1) {
            printReceipt(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (order != null) {
            ((TextView) view.findViewById(R.id.return_success_money)).setText(
                    getString(R.string.refund_refund_money_count, AmountUtil.formatNumberString(order.refundFee)));
        }
    }

    @OnClick(R2.id.return_success_finish)
    void finishClicked() {
        Bundle bundle = new Bundle();
        // The route string, the order number and flag 1 make up the whole hand-off passed to
        // setBundle.
        bundle.putString("TO_DETAIL_ROUTER", "//trade/detail");
        bundle.putString("EXTRA_TRADE_NO", orderNo);
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
        setBundle(bundle);
    }

    private void printReceipt(final boolean isSilence) {
        if (order == null) {
            return;
        }
        // invokeMethod must return an Observable for this cast to hold. The receipt lines are
        // built from order only when getPrintInfoList is called.
        Observable observable = (Observable) Navigator.invokeMethod("print_receipt", new PrintSaleContent() {
            @Override
            public List<PrintInfoList> getPrintInfoList() {
                return TradePrinterBO.getPrintContent(order);
            }
        }, isSilence);
        // Only errors are acted on: their message is shown using the application context, and the
        // per-item results are ignored.
        observable.subscribe(new Subscriber<List<Integer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(BaseApp.get().getApplicationContext(), e.getMessage());
            }

            @Override
            public void onNext(List<Integer> result) {

            }

        });

    }

    @OnClick(R2.id.return_success_print)
    void printClicked() {
        printReceipt(false);
    }
}
