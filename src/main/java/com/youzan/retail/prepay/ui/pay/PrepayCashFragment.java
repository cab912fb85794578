/*
 * Takes cash for the prepaid rule held by PrepayPayProcessor. The on-screen number keyboard feeds
 * text to onValidate, which updates the received amount and the change. onConfirm checks the
 * amount covers the price and asks PrepayPayCashVM to pay. The rule is read in onCreate, before
 * onViewCreated fills the display from it. The view model's result LiveData either reports an
 * error or hands the pay result to setBundle tagged as a cash payment.
 */
package com.youzan.retail.prepay.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.KeyboardUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.inputfilter.SaleKeyBoardFilter;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.enums.PrepayPaymentType;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.vm.PrepayPayCashVM;

public class PrepayCashFragment extends BaseFragment implements KeyboardInputListener {

    private NumberKeyboardView keyboardView;
    private EditText etMoneyReceived;
    private TextView tvChangeMoney;

    private PrepayPayCashVM viewModel;

    private RuleListBO.DataEntity mRule;

    private SaleKeyBoardFilter keyBoardFilter = new SaleKeyBoardFilter(200000f, 2);

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_pay_cash;
    }

    /**
     * The keyboard's clear button is labelled with the rule price, and tapping it sets the
     * keyboard value to that price. Received amount and change both start at the formatted zero.
     */
    private void initAmountDisplay() {
        final String defaultValue = AmountUtil.formatAmountString(String.valueOf(mRule.skuPrice));
        keyboardView.setClearButton(defaultValue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.setValue(defaultValue);
            }
        });
        final String zeroStr = AmountUtil.formatAmountString("0");
        etMoneyReceived.setText(zeroStr);
        etMoneyReceived.requestFocus();

        tvChangeMoney.setText(zeroStr);
    }

    @Override
    public void onConfirm(String content) {
        // Amounts are compared in cents. Example: with a rule price of 1000, input "8.00" parses
        // to 800, which is less than 1000, so the shortage toast is shown and no payment is
        // started.
        if (mRule == null) return;
        long amount = AmountUtil.parseToCents(content);
        if (amount < mRule.skuPrice) {
            //提示金额不足
            ToastUtil.show(getContext(), R.string.prepay_pay_by_cash_not_enough);
            return;
        }
        showProgress();

        final PrepayPayProcessor processor = PrepayPayProcessor.getInstance();
        final PrepayOrderBO order = processor.getOrder();
        // Sends both the amount received and the rule price, so the view model has the tendered
        // cash as well as the charge.
        viewModel.payCash(order.rechargeNo, mRule.skuName, amount, mRule.skuPrice, processor.getRechargeNo());
    }

    @Override
    public boolean onValidate(String preContent, String content) {

        // Only input the filter accepts is echoed to the field, and the return value tells the
        // keyboard whether to keep the new content.
        boolean isValidate = keyBoardFilter.validate(preContent, content);
        if (isValidate) {
            etMoneyReceived.setText(content);
            final Editable text = etMoneyReceived.getText();
            final int length = text == null ? 0 : text.length();
            // Moves the cursor to the end of the rewritten text, using 0 when the text is null.
            etMoneyReceived.setSelection(length);

            // Change is received minus price, clamped at zero. Example: price 1000 and input
            // "15.00" gives 1500 - 1000 = 500. Input "5.00" gives -500, which is shown as zero.
            long changeLong = AmountUtil.parseToCents(content) - mRule.skuPrice;
            if (changeLong <= 0) {
                changeLong = 0;
            }
            final String changeAmount = AmountUtil.formatAmountString(String.valueOf(changeLong));
            tvChangeMoney.setText(changeAmount);
        }
        return isValidate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PrepayPayCashVM.class);

        // Every result first hides the progress shown in onConfirm.
        viewModel.getResultLiveData().observe(this, new Observer<LiveResult<PrepayPayResultBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PrepayPayResultBO> result) {
                hideProgress();
                if (result != null) {
                    final Throwable error = result.getError();
                    if (error != null) {
                        if (error instanceof TokenInvalidException) {
                            // A token failure is broadcast on RxBus as an intent instead of being
                            // shown as a toast.
                            RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
                        } else {
                            ToastUtil.show(getContext(), error.getMessage());
                        }
                    } else {
                        final PrepayPayResultBO resultBO = result.getValue();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_PAY_RESULT", resultBO);
                        bundle.putInt("EXTRA_PAY_TYPE", PrepayPaymentType.CASH_PAY.getValue());
                        // Passes the result outward tagged with the CASH_PAY type value.
                        setBundle(bundle);
                    }
                }
            }
        });

        // Read from the shared PrepayPayProcessor singleton. onConfirm returns early if it is
        // null.
        mRule = PrepayPayProcessor.getInstance().getRule();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        keyboardView = (NumberKeyboardView) view.findViewById(R.id.keyboard);
        keyboardView.setInputListener(this);
        etMoneyReceived = (EditText) view.findViewById(R.id.tvMoneyReceived);
        tvChangeMoney = (TextView) view.findViewById(R.id.tvChangeMoney);
        //屏蔽系统软键盘
        KeyboardUtil.disableSoftInput(etMoneyReceived);
        initAmountDisplay();
    }
}
