/*
 * Waiting screen shown while a third-party payment made with a scanned auth code is being settled.
 * On creation it observes three view model streams: a countdown, the result of the initial pay
 * request, and the order state. It then issues the pay request with the current order number,
 * amount and the auth code from the router argument. Each stream closes the screen through
 * removeSelf when the wait times out, the request fails or the payment ends. The stop button also
 * closes it, and onDestroy stops remote order polling on every exit.
 */
package com.youzan.retail.sale.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.YZPayAnalyticHelper;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.logic.RemoteOrder;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.vm.PayingVM;
import com.youzan.router.annotation.Nav;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

@Nav
public class PayingFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PayingFragment.class.getSimpleName();

    private PayingVM payingViewModel;


    @Override
    public void onClick(View v) {
        // Only the stop button acts here; payingLayout also has this listener, which makes it
        // consume taps without doing anything.
        if (R.id.tvStopPaying == v.getId()) {
            Log.i(TAG, "click stop paying");
            EasonPoint.track("sale.pay.stop_waiting");
            // Unlike the timeout path, stopping does not tell the remote order that the payment
            // failed; onDestroy only stops the polling.
            removeSelf();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payingViewModel = ViewModelProviders.of(this).get(PayingVM.class);
        // Any non-null countdown value counts as the wait having expired. The remote order is
        // notified of failure, two timeout events are tracked and the screen closes.
        payingViewModel.getCountDownResult().observe(this, new Observer<LiveResult<Long>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Long> longLiveResult) {
                if (longLiveResult != null) {
                    RemoteOrder.getInstance().notifyPayFailed();
                    EasonPoint.track("sale.pay.mobile.to_scan.waiting_time.timeout_failed");
                    EasonPoint.track("sale.pay.mobile.to_scan.fail", "轮询超时");
                    removeSelf();
                }
            }
        });
        // Result of the initial pay request. A null result closes the screen. A result with no
        // error does nothing here and is left to the order-state stream.
        payingViewModel.getThirdPayResult().observe(this, new Observer<LiveResult<PayResultDTO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PayResultDTO> result) {
                if (result == null) {
                    removeSelf();
                } else {
                    Throwable throwable = result.getError();
                    if (throwable != null) {
                        // A token error only broadcasts the token-invalid intent on the event bus
                        // and leaves this screen open.
                        if (throwable instanceof TokenInvalidException) {
                            RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
                        } else if (throwable instanceof ConnectException) {
                            ToastUtil.show(getContext(), getString(R.string.sale_net_unconnect));
                            YZPayAnalyticHelper.getInstance().reportPayFailure
                                    (getActivity(), YZPayAnalyticHelper
                                            .YZPayFailReason.YZPayFailReasonNetworkTimeout);
                            removeSelf();
                        } else if (throwable instanceof SocketTimeoutException) {
                            EasonPoint.track("sale.pay.third_pay.time_out");
                            ToastUtil.show(getContext(), getString(R.string.sale_net_timeout));
                            EasonPoint.track("sale.pay.mobile.to_scan.fail", "网络超时");
                            YZPayAnalyticHelper.getInstance().reportPayFailure
                                    (getActivity(), YZPayAnalyticHelper
                                            .YZPayFailReason.YZPayFailReasonNetworkTimeout);
                            removeSelf();
                        } else {
                            // Coded server errors are reported before the shared toast below. Code
                            // 51004 uses the gateway-timeout reason. Any other code, for example
                            // 500, is tracked as the string "500" and reported as a server error
                            // together with the code.
                            if (throwable instanceof NetException) {
                                int errorCode = ((NetException) throwable).code;
                                if (51004 == errorCode) {
                                    EasonPoint.track("sale.pay.third_pay.51004");
                                    YZPayAnalyticHelper.getInstance().reportPayFailure
                                            (getActivity(), YZPayAnalyticHelper
                                                    .YZPayFailReason.YZPayFailReasonCarmenGatewayTimeout);
                                } else {
                                    EasonPoint.track("sale.pay.third_pay.error_code", String.valueOf(errorCode));
                                    YZPayAnalyticHelper.getInstance().reportPayFailureWithCode
                                            (getActivity(), YZPayAnalyticHelper
                                                    .YZPayFailReason.YZPayFailReasonServerError, errorCode);
                                }
                            }
                            // Reached by every error that is neither a token, connection nor
                            // timeout error, whether it has a code or not.
                            ToastUtil.show(getContext(), throwable.getMessage());
                            removeSelf();
                        }
                        // Tracked for every non-null error, including the token case that keeps
                        // the screen open.
                        EasonPoint.track("sale.pay.mobile.to_scan.fail", "发起支付失败");
                    }
                }
            }
        });
        payingViewModel.getOrderStateResult().observe(this, new Observer<LiveResult<PayResultDTO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PayResultDTO> result) {
                // Only a settled outcome closes the screen; while the DTO still reports paying,
                // the screen keeps waiting for the next update.
                if (result != null && result.getValue() != null) {
                    PayResultDTO payResultDTO = result.getValue();
                    if (payResultDTO != null) {
                        if (!payResultDTO.isPaying()) {
                            removeSelf();
                        }
                    }
                }
            }
        });
        // With no arguments or an empty auth code, the screen closes without issuing any pay
        // request.
        Bundle args = getArguments();
        if (args == null) {
            removeSelf();
        } else {
            String authCode = args.getString("EXTRA_ROUTER_PARAM");
            if (TextUtils.isEmpty(authCode)) {
                removeSelf();
            } else {
                // Requires SaleProcessor to already hold the current order's info.
                SaleOrderInfoBO orderInfoBO = SaleProcessor.getInstance().getOrderInfo();
                payingViewModel.thirdPay(orderInfoBO.orderNo, orderInfoBO.paymentPrice, authCode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs however the screen ends, whether through the stop button, a timeout or a result.
        RemoteOrder.getInstance().stopPollQuery();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View layout = view.findViewById(R.id.payingLayout);
        layout.setOnClickListener(this);
        view.findViewById(R.id.tvStopPaying).setOnClickListener(this);
        // Listening starts after onCreate has already issued the pay request.
        payingViewModel.startListening();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_paying;
    }
}
