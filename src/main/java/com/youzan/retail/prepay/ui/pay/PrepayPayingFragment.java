/*
 * Shows the paying state while a third-party payment with a scanned auth code runs, and removes
 * itself when that payment ends. onCreate registers three view-model observers (countdown, pay
 * result, query result) and then starts payByThird with the order and rule from the shared
 * processor. A countdown emission reports a failed query and closes the screen. A pay error closes
 * it with a message, except a token error, which only posts a broadcast on RxBus. A query result
 * that is no longer paying also closes it. onDestroy stops the remote polling.
 */
package com.youzan.retail.prepay.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.bo.PrepayQueryResultBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.logic.RemotePrepayOrder;
import com.youzan.retail.prepay.vm.PrepayPayingVM;
import com.youzan.router.annotation.Nav;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

@Nav
public class PrepayPayingFragment extends BaseFragment implements View.OnClickListener{

    private static final String logTag = PrepayPayingFragment.class.getSimpleName();

    private PrepayPayingVM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PrepayPayingVM.class);
        // Any non-null emission counts as the countdown ending, whatever its value or error.
        viewModel.getCountDownResultLiveData().observe(this, new Observer<LiveResult<Long>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Long> result) {
                if (result == null) {
                    return;
                }
                RemotePrepayOrder.getInstance().notifyQueryFailed();
                removeSelf();
            }
        });

        viewModel.getPayResultLiveData().observe(this, new Observer<LiveResult<PrepayPayResultBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PrepayPayResultBO> result) {
                // A null result closes the screen; a result with no error keeps it open until the
                // query result arrives.
                if (result == null) {
                    removeSelf();
                } else {
                    Throwable e = result.getError();
                    if (e != null) {
                        // A token failure posts the app-wide intent but leaves this fragment open.
                        if (e instanceof TokenInvalidException) {
                            Intent warning = new Intent("com.youzan.normandy.TOKEN_INVALID");
                            RxBus.getInstance().post(warning);
                        } else if (e instanceof ConnectException) {
                            ToastUtil.show(getContext(), getString(R.string.prepay_net_unconnect));
                            removeSelf();
                        } else if (e instanceof SocketTimeoutException) {
                            ToastUtil.show(getContext(), getString(R.string.prepay_net_timeout));
                            removeSelf();
                        } else {
                            ToastUtil.show(getContext(), e.getMessage());
                            removeSelf();
                        }
                    }
                }
            }
        });

        viewModel.getQueryResultLiveData().observe(this, new Observer<LiveResult<PrepayQueryResultBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PrepayQueryResultBO> result) {
                if (result != null && result.getValue() != null) {
                    PrepayQueryResultBO resultBo = result.getValue();
                    if (resultBo != null && !resultBo.isPaying()) {
                        removeSelf();
                    }
                }
            }
        });

        // Without arguments or an auth code nothing is paid and the fragment closes at once; the
        // observers above stay bound to its lifecycle.
        Bundle bundle = getArguments();
        if (bundle == null) {
            removeSelf();
            return;
        }
        String authCode = bundle.getString("authCode");
        if (TextUtils.isEmpty(authCode)) {
            removeSelf();
            return;
        }

        PrepayPayProcessor processor = PrepayPayProcessor.getInstance();
        PrepayOrderBO order = processor.getOrder();
        RuleListBO.DataEntity rule = processor.getRule();
        // The processor must already hold an order and a rule, set earlier in the flow.
        viewModel.payByThird(order.rechargeNo, rule.skuName, rule.skuPrice, processor.getRechargeNo(), authCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling run by the remote order helper, so no query continues after this
        // screen is gone.
        RemotePrepayOrder.getInstance().stopPollQuery();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.payingLayout).setOnClickListener(this);
        viewModel.registerRechargeStateListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_paying;
    }

    /**
     * Clicks on payingLayout end here and do nothing, so the overlay consumes taps rather than
     * passing them to views below.
     */
    @Override
    public void onClick(View v) {

    }
}
