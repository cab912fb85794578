/*
 * Pays for the current order from the member's stored-value card balance. initPaymentView fills
 * the amount due, account and balance from SaleProcessor and enables the pay button only when the
 * balance covers the amount. It runs both on view creation and on each posted bundle. A click
 * calls PayValueCardVM with the order number, amount and member buyer id. The result observer
 * either reports the failure or posts a bundle with the pay result and the value-card payment
 * type.
 */
package com.youzan.retail.sale.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.NetworkManager;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.YZPayAnalyticHelper;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.enums.PaymentType;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.vm.PayValueCardVM;

public class PayValueCardFragment extends BaseFragment implements View.OnClickListener {

    private TextView shouldPayView;
    private TextView balanceView;
    private TextView accountView;
    private TextView balanceInsufficientView;
    private TextView payByValueCardButton;
    private SaleOrderInfoBO orderInfo;
    private SaleMemberBo member;
    private PayValueCardVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_pay_value_card;
    }

    /**
     * The args parameter is unused; the amounts come from SaleProcessor. When no member is set,
     * fields stay unset and the pay button is disabled.
     */
    private void initPaymentView(Bundle args) {
        SaleProcessor processor = SaleProcessor.getInstance();
        SaleOrderInfoBO orderInfo = processor.getOrderInfo();
        SaleMemberBo member = processor.getMember();

        if (member == null) {
            ToastUtil.show(getContext(), R.string.sale_process_error);
            payByValueCardButton.setEnabled(false);
        } else {
            shouldPayView.setText(AmountUtil.formatAmountString(String.valueOf(orderInfo.paymentPrice)));
            accountView.setText(member.mobile);
            balanceView.setText(AmountUtil.formatAmountString(String.valueOf(member.storedBalance)));
            // Example: a balance of 500 against a payment of 800 gives -300, so the warning shows
            // and paying is disabled. Equal amounts give 0, which still allows payment.
            boolean balanceInsufficient = member.storedBalance - orderInfo.paymentPrice < 0;
            balanceInsufficientView.setVisibility(balanceInsufficient ? View.VISIBLE : View.GONE);
            payByValueCardButton.setEnabled(!balanceInsufficient);
            // Stored only on success; onClick uses these, so the button is disabled without a member.
            this.orderInfo = orderInfo;
            this.member = member;
        }
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        initPaymentView(bundle);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tvPayByValueCard == id) {
            // When offline, posts the offline bundle instead of calling the server, and still
            // reports a value-card payment start.
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_TO_OFFLINE", "EXTRA_TO_OFFLINE");
                setBundle(bundle);
                YZPayAnalyticHelper.getInstance().reportPayStart(getActivity(), YZPayAnalyticHelper.YZPayWay.YZPayWayValueCard);
            } else {
                // The progress shown here is hidden by the first line of the pay-result observer,
                // for both success and error.
                showProgress();
                viewModel.storeCardPay(orderInfo.orderNo,orderInfo.paymentPrice, member.buyId);
                EasonPoint.track("sale.pay.value_card");
                YZPayAnalyticHelper.getInstance().reportPayStart(getActivity(), YZPayAnalyticHelper.YZPayWay.YZPayWayValueCard);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PayValueCardVM.class);
        viewModel.getPayResult().observe(this, new Observer<LiveResult<PayResultDTO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PayResultDTO> result) {
                // Hides progress before checking the result, so a null result also clears it.
                hideProgress();
                if (result != null) {
                    Throwable throwable = result.getError();
                    if (throwable != null) {
                        if (throwable instanceof TokenInvalidException) {
                            RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
                        } else {
                            ToastUtil.show(getContext(), throwable.getMessage());
                        }
                        // Reports the NetException code when there is one, otherwise 0.
                        YZPayAnalyticHelper.getInstance().reportPayFailureWithCode(
                                getActivity(),
                                YZPayAnalyticHelper.YZPayFailReason.YZPayFailReasonServerError,
                                throwable instanceof NetException ? ((NetException) throwable).code : 0);

                    } else {
                        PayResultDTO payResultDTO = result.getValue();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_PAY_RESULT", payResultDTO);
                        // The payment type is sent as its integer value together with the
                        // parcelable result.
                        bundle.putInt("EXTRA_PAY_TYPE", PaymentType.VALUE_CARD_PAY.getValue());
                        setBundle(bundle);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shouldPayView = view.findViewById(R.id.tvShouldPay);
        balanceView = view.findViewById(R.id.tvBalance);
        accountView = view.findViewById(R.id.tvAccount);
        balanceInsufficientView = view.findViewById(R.id.tvBalanceInsufficient);
        payByValueCardButton = view.findViewById(R.id.tvPayByValueCard);
        payByValueCardButton.setOnClickListener(this);
        // Filled here and again in onBundlePosted, so a later bundle refreshes the amounts from
        // SaleProcessor.
        initPaymentView(getArguments());
    }
}
