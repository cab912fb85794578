/*
 * Hosts the recharge payment step: a radio group chooses third-party, cash, value-card or mark
 * payment and loads the matching child fragment into one container. Children report back through
 * observed Bundles, and handlePaymentRoute turns each one into a scanner route, an overlay paying
 * screen or a pay result. On success the payment type goes to the shared processor, the host gets
 * the success route, and this fragment removes itself. On failure the defeated screen appears and
 * cancel stays hidden until it closes. Recharge-state broadcasts on RxBus reach the same outcome
 * for asynchronous third-party payments.
 */
package com.youzan.retail.prepay.ui.pay;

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
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.bo.PrepayQueryResultBO;
import com.youzan.retail.prepay.enums.PrepayPaymentType;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.logic.RemotePrepayOrder;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 支付模块容器fm
 */
@Nav
public class PrepayPaymentFragment extends BaseFragment implements View.OnClickListener {

    private static final String logTag = PrepayPaymentFragment.class.getSimpleName();

    private RadioGroup paymentGroup;

    private RadioButton thirdPayButton;
    private RadioButton cashButton;
    private RadioButton valueCardButton;
    private RadioButton markButton;

    private View cancelButton;

    /**
     * Last instance seen for each child type; an observer is added only when loadFragment returns
     * a different instance than the one stored here.
     */
    private PrepayThirdFragment thirdFragment;
    private PrepayCashFragment cashFragment;
    private PrepayMarkFragment markFragment;
    private PrepayDefeatedFragment defeatedFragment;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 根据支付结果进行后续动作
     */
    private void handlePayResult(PrepayPayResultBO result, @Nullable PrepayPaymentType paymentType) {
        // A null result, such as a bundle without the parcel, is ignored.
        if (result == null) {
            return;
        }
        if (result.isPaySuccess()) {
            navigateToSuccess(paymentType);
        } else {
            showDefeated();
        }
    }

    /**
     * 根据订单查询的结果进行后续动作
     *
     * @param result the result query order status
     */
    private void handleQueryResult(PrepayQueryResultBO result) {
        // Called only from the RxBus path, so a success is always recorded as a third-party
        // payment.
        if (result != null) {
            if (result.isPaySuccess()) {
                navigateToSuccess(PrepayPaymentType.THIRD_PAY);
            } else {
                showDefeated();
            }
        }
    }

    private void navigateToSuccess(@Nullable PrepayPaymentType paymentType) {
        // Stored in the processor singleton, where the success screen reads it to decide whether
        // to open the cash box.
        PrepayPayProcessor.getInstance().setPaymentType(paymentType);
        Bundle bundle = new Bundle();

        // The host routes to the success screen from this bundle, and then this fragment removes
        // itself.
        bundle.putString("TO_DETAIL_ROUTER", "//prepay/recharge_pay_success");
        setBundle(bundle);

        removeSelf();
    }

    private void showDefeated() {
        // Hidden while the defeated screen shows; it comes back only when that child posts
        // ACTION_PAGE_CLOSE.
        cancelButton.setVisibility(View.INVISIBLE);
        // Loaded into the same container that holds the payment-method children.
        PrepayDefeatedFragment defeatedFragment = getChildYzFragmentManager().loadFragment(
                getContext(), R.id.fragment_container, PrepayDefeatedFragment.class, null,
                2);
        if (this.defeatedFragment != defeatedFragment) {
            this.defeatedFragment = defeatedFragment;
            this.defeatedFragment.observe(this, new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle data) {
                    if (data != null && data.containsKey("ACTION_PAGE_CLOSE")) {
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 处理需要打开另一个页面之类的
     */
    private void handlePaymentRoute(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A router entry takes priority over a pay result when both are present; routes are
        // compared case-insensitively, and unknown routes are ignored.
        if (bundle.containsKey("EXTRA_PAYMENT_ROUTER")) {
            String route = bundle.getString("EXTRA_PAYMENT_ROUTER");
            if ("//scanner/scan".equalsIgnoreCase(route)) {
                // The scanner request goes up to the host with the child's own bundle.
                bundle.putString("TO_UP_DATA", "//scanner/scan");
                setBundle(bundle);
            } else if ("//prepay/recharge_paying".equalsIgnoreCase(route)) {
                // The paying screen goes into its own paying_container; PrepayPayingFragment
                // closes itself if this bundle lacks authCode.
                getChildYzFragmentManager().loadFragment(
                        getContext(),
                        R.id.paying_container,
                        Navigator.findTypedClass("//prepay/recharge_paying", BaseFragment.class),
                        bundle,
                        2);
            }
        } else if (bundle.containsKey("EXTRA_PAY_RESULT")) {
            // A missing pay type passes -1 to fromValue, and whatever it returns is passed on to
            // navigateToSuccess.
            handlePayResult(bundle.getParcelable("EXTRA_PAY_RESULT"),
                    PrepayPaymentType.fromValue(bundle.getInt("EXTRA_PAY_TYPE", -1)));
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only removes this fragment; onDestroy then stops polling and clears
        // subscriptions.
        if (R.id.tv_cancel_pay == v.getId()) {
            Log.i(logTag, "prepay click cancel btn");
            removeSelf();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-empty input_content posted to this fragment is forwarded to the third-party child,
        // and only once that child exists.
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle data) {
                if (data != null && data.containsKey("input_content")) {
                    String text = data.getString("input_content");
                    if (PrepayPaymentFragment.this.thirdFragment != null
                            && !TextUtils.isEmpty(text)) {
                        PrepayPaymentFragment.this.thirdFragment.setBundle(data);
                    }
                }
            }
        });
        subscriptions.add(RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        // Skips events after removal has started and events with other actions; a
                        // null result or one still paying is ignored, so only a final state closes
                        // the QR popup and decides between success and defeat.
                        if (intent != null && !PrepayPaymentFragment.this.isRemoving()
                                && "com.youzan.retail.recharge_state_changed".equalsIgnoreCase(intent.getAction())) {
                            PrepayQueryResultBO result = intent.getParcelableExtra("EXTRA_QUERY_RESULT");
                            if (result == null || result.isPaying()) {
                                return;
                            }
                            if (PrepayPaymentFragment.this.thirdFragment != null && !PrepayPaymentFragment.this.thirdFragment.isRemoving()) {
                                PrepayPaymentFragment.this.thirdFragment.dismissQrCodePopup();
                            }
                            PrepayPaymentFragment.this.handleQueryResult(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; after onError this RxJava 1 subscription ends,
                        // so later broadcasts are not received.
                        Log.e(logTag, throwable.getMessage(), throwable);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear cancels the current subscriptions, but unlike unsubscribe it leaves the composite
        // usable.
        RemotePrepayOrder.getInstance().stopPollQuery();
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(R.id.tv_cancel_pay);
        cancelButton.setOnClickListener(this);

        paymentGroup = (RadioGroup) view.findViewById(R.id.payment_layout);
        thirdPayButton = (RadioButton) view.findViewById(R.id.rbPayThird);
        cashButton = (RadioButton) view.findViewById(R.id.rbPayCash);
        valueCardButton = (RadioButton) view.findViewById(R.id.rbPayValueCard);
        markButton = (RadioButton) view.findViewById(R.id.rbPayMark);

        // Each checked id loads its child into fragment_container with this fragment's arguments;
        // an id of -1 (no selection), which clearCheck can cause, matches no branch.
        subscriptions.add(RxRadioGroup.checkedChanges(paymentGroup)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer id) {
                        Bundle bundle = getArguments();
                        if (id == R.id.rbPayThird) {
                            Log.i(logTag, "prepay choose to third pay");
                            PrepayThirdFragment thirdFragment = getChildYzFragmentManager().loadFragment(
                                    getContext(), R.id.fragment_container, PrepayThirdFragment.class, bundle,
                                    2);
                            if (PrepayPaymentFragment.this.thirdFragment != thirdFragment) {
                                PrepayPaymentFragment.this.thirdFragment = thirdFragment;
                                PrepayPaymentFragment.this.thirdFragment.observe(PrepayPaymentFragment.this, new Observer<Bundle>() {
                                    @Override
                                    public void onChanged(@Nullable Bundle data) {
                                        handlePaymentRoute(data);
                                    }
                                });
                            }
                        } else if (id == R.id.rbPayCash) {
                            Log.i(logTag, "prepay choose to cash pay");
                            PrepayCashFragment prepayCashFragment = getChildYzFragmentManager().loadFragment(
                                    getContext(), R.id.fragment_container, PrepayCashFragment.class, bundle,
                                    2);
                            if (PrepayPaymentFragment.this.cashFragment != prepayCashFragment) {
                                PrepayPaymentFragment.this.cashFragment = prepayCashFragment;
                                PrepayPaymentFragment.this.cashFragment.observe(PrepayPaymentFragment.this, new Observer<Bundle>() {
                                    @Override
                                    public void onChanged(@Nullable Bundle data) {
                                        handlePaymentRoute(data);
                                    }
                                });
                            }
                        } else if (id == R.id.rbPayValueCard) {
                            Log.i(logTag, "prepay choose to value card pay");
                            // The value-card child gets no observer, so nothing it posts reaches
                            // handlePaymentRoute.
                            PrepayValueCardFragment valueCardFragment = getChildYzFragmentManager().loadFragment(
                                    getContext(), R.id.fragment_container, PrepayValueCardFragment.class, bundle,
                                    2);
                        } else if (id == R.id.rbPayMark) {
                            Log.i(logTag, "prepay choose to mark pay");
                            PrepayMarkFragment markFragment = getChildYzFragmentManager().loadFragment(
                                    getContext(), R.id.fragment_container, PrepayMarkFragment.class, bundle,
                                    2);
                            if (PrepayPaymentFragment.this.markFragment != markFragment) {
                                PrepayPaymentFragment.this.markFragment = markFragment;
                                PrepayPaymentFragment.this.markFragment.observe(PrepayPaymentFragment.this, new Observer<Bundle>() {
                                    @Override
                                    public void onChanged(@Nullable Bundle data) {
                                        handlePaymentRoute(data);
                                    }
                                });
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(logTag, "prepay switch payment error", throwable);
                    }
                }));
        // Clearing and then checking makes third-party payment the default, so PrepayThirdFragment
        // loads when the view is built.
        paymentGroup.clearCheck();
        paymentGroup.check(thirdPayButton.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_payment;
    }
}
