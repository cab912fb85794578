/*
 * Payment screen where the cashier picks a payment method, each shown as a child fragment in one
 * shared container. The cart is locked on creation and unlocked only when the cashier cancels.
 * Every child reports back through a Bundle observer, and handleRouterResult turns that bundle
 * into a scan route, the polling screen, a success or failure outcome, or a switch to an offline
 * order. Order-state broadcasts on the event bus finish third-party payments the same way. The
 * host learns where to go next from setBundle before removeSelf, and onDestroy clears the
 * subscriptions and stops order polling.
 */
package com.youzan.retail.sale.ui.pay;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.YZPayAnalyticHelper;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.sub.SubSender;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.enums.PaymentType;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.logic.RemoteOrder;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.utils.SaleSecondScreen;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 支付界面
 */

@Nav
public class PaymentFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PaymentFragment.class.getSimpleName();

    private View cancelPayButton;
    private RadioGroup paymentGroup;
    private RadioButton thirdPayButton;
    private RadioButton cashPayButton;
    private RadioButton valueCardPayButton;
    private RadioButton markPayButton;

    /**
     * The last instance shown for each method. Comparing against these fields keeps a second
     * observer from being added when showFragment returns the same instance again.
     */
    private PayThirdFragment thirdPayFragment;
    private PayValueCardFragment valueCardPayFragment;
    private PayCashFragment cashPayFragment;
    private PayMarkFragment markPayFragment;

    private PayDefeatedFragment defeatedFragment;

    /**
     * Holds both the event-bus subscription and the radio-group subscription; both are cleared in
     * onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public interface Extra {
    }

    /**
     * A null DTO is ignored. On success the payment type is recorded on the order, the host is
     * routed to the pay-success screen, and this screen closes. Any other result disables all
     * methods and hides the cancel button while the failure screen is up.
     */
    private void handlePayResult(PayResultDTO resultDTO, @Nullable PaymentType paymentType) {
        if (resultDTO != null) {
            if (resultDTO.isPaySuccess()) {
                SaleProcessor.getInstance().getOrderInfo().paymentType = paymentType;
                Bundle bundle = new Bundle();
                bundle.putString("TO_DETAIL_ROUTER", "//sale/pay_success");
                setBundle(bundle);
                removeSelf();
                YZPayAnalyticHelper.getInstance().reportPaySuccess(getActivity());
            } else {
                setPaymentOptionsEnabled(false);
                cancelPayButton.setVisibility(View.INVISIBLE);

                PayDefeatedFragment fm = getChildYzFragmentManager().showFragment(getContext(),
                        R.id.fragment_container, PayDefeatedFragment.class, null, 2);
                // The observer is added only for a new failure-screen instance, so repeated
                // failures do not stack observers.
                if (defeatedFragment != fm) {
                    defeatedFragment = fm;
                    fm.observe(this, new Observer<Bundle>() {
                        @Override
                        public void onChanged(@Nullable Bundle bundle) {
                            // Only the finish action restores the methods and the cancel button;
                            // other bundles from the failure screen are ignored.
                            if (bundle != null && bundle.containsKey("EXTRA_FINISH_ACTION")) {
                                setPaymentOptionsEnabled(true);
                                cancelPayButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Turns the sale into an offline order. The host is asked to refresh the shopping cart list,
     * third pay and value card are disabled, and cash is forced.
     */
    private void switchToOfflineOrder() {
        Log.i(TAG, "change to offline order");
        SaleProcessor.getInstance().toOfflineOrder();
        ToastUtil.show(getContext(), R.string.sale_to_offline_hint);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_REFRESH", "EXTRA_REFRESH");
        bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
        setBundle(bundle);
        thirdPayButton.setEnabled(false);
        valueCardPayButton.setEnabled(false);
        // RadioGroup.check ignores an id that is already checked, so clearing first makes
        // selecting cash fire a change and show the cash child even if cash was selected.
        paymentGroup.clearCheck();
        paymentGroup.check(cashPayButton.getId());
    }

    /**
     * Checks the keys in a fixed order: router URL first, then pay result, then the offline flag.
     * A null bundle or one with none of these keys does nothing. An unknown router URL is also
     * dropped.
     */
    private void handleRouterResult(Bundle result) {
        if (result != null) {
            if (result.containsKey("EXTRA_ROUTER_URL")) {
                String routerUrl = result.getString("EXTRA_ROUTER_URL");
                if ("//scanner/scan".equalsIgnoreCase(routerUrl)) {
                    // The child's own bundle is tagged as an upward route and passed to the host,
                    // not a copy of it.
                    Bundle bundle = result;
                    bundle.putString("TO_UP_DATA", "//scanner/scan");
                    setBundle(bundle);
                } else if ("//sale/poll_pay_result".equalsIgnoreCase(routerUrl)) {
                    // The polling screen goes into the separate paying container and receives the
                    // child's whole bundle as its arguments.
                    getChildYzFragmentManager().showFragment(getContext(), R.id.paying_container,
                            Navigator.findTypedClass("//sale/poll_pay_result", BaseFragment.class), result, 2);
                }
            } else if (result.containsKey("EXTRA_PAY_RESULT")) {
                PayResultDTO resultDTO = result.getParcelable("EXTRA_PAY_RESULT");
                // The type code is -1 when the child did not include one.
                handlePayResult(resultDTO, PaymentType.createByType(result.getInt("EXTRA_PAY_TYPE", -1)));
            } else if (result.containsKey("EXTRA_TO_OFFLINE")) {
                switchToOfflineOrder();
            }
        }
    }

    /**
     * Changes every direct child of the radio group. Before onViewCreated the group is null and
     * the call does nothing.
     */
    public void setPaymentOptionsEnabled(boolean enabled) {
        if (paymentGroup != null) {
            for (int i = 0; i < paymentGroup.getChildCount(); i++) {
                View view = paymentGroup.getChildAt(i);
                if (view != null) {
                    view.setEnabled(enabled);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Cancel sends the shop name through SubSender, unlocks the cart locked in onCreate, and
        // asks the host to return to the shopping cart with a finish bundle.
        if (R.id.tv_cancel_pay == viewId) {
            Log.i(TAG, "click cancel btn, unlock shopping cart");
            SubSender.sendShopName();
            ShoppingCart.getInstance().unlock();

            Bundle bundle = SaleVmUtils.createFinishBundle();
            bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
            setBundle(bundle);

            removeSelf();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle carrying input_content is forwarded to the third pay child. It is dropped if
        // that child has never been shown or the value is empty.
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle != null && bundle.containsKey("input_content")) {
                    String inputValue = bundle.getString("input_content");
                    if (thirdPayFragment != null && !TextUtils.isEmpty(inputValue)) {
                        thirdPayFragment.setBundle(bundle);
                        EasonPoint.track("sale.pay.mobile.to_scan");
                    }
                }
            }
        });
        // A broadcast is acted on only while this screen is not being removed and once the payment
        // is no longer in progress. The third pay QR code is dismissed first, and the result is
        // always handled as a third-party payment.
        subscriptions.add(RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (intent != null && !isRemoving()) {
                            if ("com.youzan.retail.ORDER_STATE_CHANGED".equalsIgnoreCase(intent.getAction())) {
                                PayResultDTO dto = intent.getParcelableExtra("EXTRA_PAY_RESULT");
                                if (dto != null && !dto.isPaying()) {
                                    if (thirdPayFragment != null && !thirdPayFragment.isRemoving()) {
                                        thirdPayFragment.dismissQrCode();
                                    }
                                    handlePayResult(dto, PaymentType.THIRD_PAY);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // In RxJava an error ends the subscription, so later broadcasts are no
                        // longer received.
                        Log.e(TAG, throwable.getMessage(), throwable);
                    }
                }));

        // Within this class, only the cancel path unlocks the cart again.
        ShoppingCart.getInstance().lock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling started by the children so it does not continue after the payment screen
        // is gone.
        RemoteOrder.getInstance().stopPollQuery();
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelPayButton = view.findViewById(R.id.tv_cancel_pay);
        cancelPayButton.setOnClickListener(this);
        paymentGroup = (RadioGroup) view.findViewById(R.id.payment_layout);
        thirdPayButton = (RadioButton) view.findViewById(R.id.rbPayThird);
        cashPayButton = (RadioButton) view.findViewById(R.id.rbPayCash);
        valueCardPayButton = (RadioButton) view.findViewById(R.id.rbPayValueCard);
        markPayButton = (RadioButton) view.findViewById(R.id.rbPayMark);

        // Each checked id shows its child in the shared container and links the child's result
        // bundle to handleRouterResult once per instance. clearCheck emits -1, which matches no
        // branch and changes nothing.
        subscriptions.add(RxRadioGroup.checkedChanges(paymentGroup)
                .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer checkedId) {
                            // Whichever child is shown receives this screen's own arguments.
                            Bundle arguments = getArguments();

                            if (checkedId == R.id.rbPayThird) {
                                //third pay
                                Log.i(TAG, "choose to third pay");
                                PayThirdFragment fm = getChildYzFragmentManager().showFragment(getContext(), R.id.fragment_container,
                                        PayThirdFragment.class, arguments, 2);
                                if (thirdPayFragment != fm) {
                                    thirdPayFragment = fm;
                                    fm.observe(PaymentFragment.this, new Observer<Bundle>() {
                                        @Override
                                        public void onChanged(@Nullable Bundle bundle) {
                                            handleRouterResult(bundle);
                                        }
                                    });
                                }
                                // The second screen shows payment details for third pay and the
                                // order for cash. The value card and mark branches leave it as it
                                // was.
                                SaleSecondScreen.sendPaymentToScreen();
                            } else if (checkedId == R.id.rbPayCash) {
                                //cash pay
                                Log.i(TAG, "choose to cash pay");
                                PayCashFragment fm = getChildYzFragmentManager().showFragment(getContext(), R.id.fragment_container,
                                        PayCashFragment.class, arguments, 2);
                                if (cashPayFragment != fm) {
                                    cashPayFragment = fm;
                                    fm.observe(PaymentFragment.this, new Observer<Bundle>() {
                                        @Override
                                        public void onChanged(@Nullable Bundle bundle) {
                                            handleRouterResult(bundle);
                                        }
                                    });
                                }
                                SaleSecondScreen.sendOrderToScreen();
                            } else if (checkedId == R.id.rbPayValueCard) {
                                //value card pay
                                Log.i(TAG, "choose to value card pay");
                                // With no member, the placeholder screen is shown instead and gets
                                // no result observer. valueCardPayFragment keeps any earlier
                                // instance.
                                if (SaleProcessor.getInstance().getMember() == null) {
                                    //没有会员的情况
                                    getChildYzFragmentManager().showFragment(getContext(), R.id.fragment_container,
                                            PayValueCardNotFoundFragment.class, arguments, 2);
                                } else {
                                    PayValueCardFragment fm = getChildYzFragmentManager().showFragment(getContext(), R.id.fragment_container,
                                            PayValueCardFragment.class, arguments, 2);
                                    if (valueCardPayFragment != fm) {
                                        valueCardPayFragment = fm;
                                        fm.observe(PaymentFragment.this, new Observer<Bundle>() {
                                            @Override
                                            public void onChanged(@Nullable Bundle bundle) {
                                                handleRouterResult(bundle);
                                            }
                                        });
                                    }
                                }
                            } else if (checkedId == R.id.rbPayMark) {
                                //mark pay
                                Log.i(TAG, "choose to mark pay");
                                PayMarkFragment fm = getChildYzFragmentManager().showFragment(getContext(), R.id.fragment_container,
                                        PayMarkFragment.class, arguments, 2);
                                if (markPayFragment != fm) {
                                    markPayFragment = fm;
                                    fm.observe(PaymentFragment.this, new Observer<Bundle>() {
                                        @Override
                                        public void onChanged(@Nullable Bundle bundle) {
                                            handleRouterResult(bundle);
                                        }
                                    });
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e(TAG, "switch payment error", throwable);
                        }
                    }));

        // Clearing first means the check below always emits a change, even when the group kept a
        // checked id, so a child is always shown.
        paymentGroup.clearCheck();

        // Offline orders disable third pay and value card and start on cash. Online orders start
        // on third pay. Mark pay stays enabled in both cases.
        if (SaleProcessor.getInstance().getOrderInfo().isOfflineOrder()) {
            thirdPayButton.setEnabled(false);
            valueCardPayButton.setEnabled(false);
            paymentGroup.check(cashPayButton.getId());
            SaleSecondScreen.sendOrderToScreen();
        } else {
            paymentGroup.check(thirdPayButton.getId());
            SaleSecondScreen.sendPaymentToScreen();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_payment;
    }
}
