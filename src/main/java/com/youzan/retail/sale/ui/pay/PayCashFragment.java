/*
 * Handles a cash payment: the cashier types the amount received on an on-screen number keyboard,
 * sees the change update live, and then confirms. The order is read from SaleProcessor in onCreate
 * and again whenever a bundle is posted, and showInitialAmounts resets both fields each time.
 * onValidate filters each keystroke and redraws the received and change amounts. onConfirm checks
 * that the amount covers the payment price, then either calls payCash on the view model or posts
 * an offline-redirect bundle. The pay result LiveData ends the flow: an error is shown as a toast
 * or a token-invalid broadcast and reported, and success posts the result with the cash pay type.
 * Amounts are compared in cents as longs.
 */
package com.youzan.retail.sale.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.NetworkManager;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.YZPayAnalyticHelper;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.KeyboardUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.inputfilter.SaleKeyBoardFilter;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.enums.PaymentType;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.vm.PayCashVM;

public class PayCashFragment extends BaseFragment implements KeyboardInputListener {

    private PayCashVM viewModel;
    private SaleOrderInfoBO order;
    private NumberKeyboardView keyboard;
    private EditText receivedInput;
    private TextView changeText;

    /**
     * Shared by every keystroke in onValidate; a value it rejects leaves the input and the change
     * text as they were.
     */
    private SaleKeyBoardFilter keyBoardFilter = new SaleKeyBoardFilter(200000F, 2);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PayCashVM.class);
        // Observed with the fragment as lifecycle owner; progress is hidden for both success and
        // failure, and a null result is ignored.
        viewModel.getPayResult().observe(this, new Observer<LiveResult<PayResultDTO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PayResultDTO> payResultDTOLiveResult) {
                hideProgress();
                if (payResultDTOLiveResult != null) {
                    Throwable t = payResultDTOLiveResult.getError();
                    if (t != null) {
                        if (t instanceof TokenInvalidException) {
                            RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
                        } else {
                            ToastUtil.show(getContext(), t.getMessage());
                        }
                        // Reported as a server-error failure with the NetException code, or 0 for
                        // any other error, including an invalid token.
                        YZPayAnalyticHelper.getInstance().reportPayFailureWithCode(getActivity(), YZPayAnalyticHelper.YZPayFailReason.YZPayFailReasonServerError, t instanceof NetException ? ((NetException) t).code : 0);
                    } else {
                        PayResultDTO result = payResultDTOLiveResult.getValue();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_PAY_RESULT", result);
                        // The pay type is fixed to cash here, whereas the mark screen takes it
                        // from its view model.
                        bundle.putInt("EXTRA_PAY_TYPE", PaymentType.CASH_PAY.getValue());
                        setBundle(bundle);
                    }
                }
            }
        });
        // Snapshot of the shared order; if it is null, no quick-amount button is set and onConfirm
        // does nothing.
        order = SaleProcessor.getInstance().getOrderInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboard = (NumberKeyboardView) view.findViewById(R.id.keyboard);
        // Keystrokes reach onValidate and the confirm key reaches onConfirm on this fragment.
        keyboard.setInputListener(this);
        receivedInput = (EditText) view.findViewById(R.id.tvMoneyReceived);
        changeText = (TextView) view.findViewById(R.id.tvChangeMoney);

        // The system soft keyboard is turned off so that only NumberKeyboardView edits the
        // received field.
        KeyboardUtil.disableSoftInput(receivedInput);
        showInitialAmounts();
    }

    private void showInitialAmounts() {
        // 金额快捷栏
        if (order != null) {
            // paymentPrice is in cents and is formatted for display; tapping the shortcut loads
            // the exact amount due into the keyboard.
            final String amount = AmountUtil.formatAmountString(String.valueOf(order.paymentPrice));
            keyboard.setClearButton(amount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyboard.setValue(amount);
                }
            });
        }

        // Received and change both restart at a formatted zero every time this runs.
        String zero = AmountUtil.formatAmountString("0");
        receivedInput.setText(zero);
        receivedInput.requestFocus();
        changeText.setText(zero);
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // Reading the order again lets a reused fragment pick up the current order and reset its
        // inputs.
        order = SaleProcessor.getInstance().getOrderInfo();
        showInitialAmounts();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_pay_cash;
    }

    /**
     * 完成支付
     */
    @Override
    public void onConfirm(String newValue) {
        if (order != null) {
            // For example, "80.00" parses to 8000 cents; 7999 against a price of 8000 shows the
            // not-enough toast, while exactly 8000 passes.
            long received = AmountUtil.parseToCents(newValue);
            if (received < order.paymentPrice) {
                ToastUtil.show(getContext(), R.string.sale_pay_by_cash_not_enough);
            } else {
                // Payment goes ahead with a network connection or for an offline order; otherwise
                // an offline-redirect bundle is posted. Pay start is reported in both cases.
                if (NetworkManager.getInstance().isNetworkAvailable() || order.isOfflineOrder()) {
                    showProgress();
                    // The received amount is stored on the shared order before the request is
                    // sent.
                    order.receivedPrice = received;
                    viewModel.payCash(order.orderNo, received, order.paymentPrice);
                    EasonPoint.track("sale.online.pay.cash");
                    YZPayAnalyticHelper.getInstance().reportPayStart(getActivity(), YZPayAnalyticHelper.YZPayWay.YZPayWayCashier);
                } else {
                    // 离线情景跳转到离线模式
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_TO_OFFLINE", "EXTRA_TO_OFFLINE");
                    setBundle(bundle);
                    EasonPoint.track("sale.offline.pay.cash");
                    YZPayAnalyticHelper.getInstance().reportPayStart(getActivity(), YZPayAnalyticHelper.YZPayWay.YZPayWayCashier);
                }
            }
        }
    }

    /**
     * 校验合法性，并且回显，刷新界面
     */
    @Override
    public boolean onValidate(String oldValue, String newValue) {
        boolean valid = keyBoardFilter.validate(oldValue, newValue);
        if(valid) {
            // The field is overwritten with the whole accepted value, and the cursor is moved to
            // its end so the next keystroke appends.
            receivedInput.setText(newValue);
            Editable editable = receivedInput.getText();
            int len = editable == null ? 0 : editable.length();
            receivedInput.setSelection(len);

            long inputCents = AmountUtil.parseToCents(newValue);
            // Change is never negative: 50.00 received on 80.00 due shows 0. With no current
            // order, the change shows 0.
            long changeCents = order == null ? 0 : inputCents - order.paymentPrice;
            if (changeCents <= 0) {
                changeCents = 0;
            }
            String change = AmountUtil.formatAmountString(String.valueOf(changeCents));
            changeText.setText(change);
        }
        return valid;
    }
}
