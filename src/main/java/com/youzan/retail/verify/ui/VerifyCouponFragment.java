/*
 * Verifies coupon codes that arrive from a hardware scanner's key events or from a posted Bundle
 * carrying "input_content", and offers buttons that post routing bundles for manual entry and
 * camera scanning. Every code goes through verifyCoupon, which invokes the "verification_coupon"
 * method through Navigator, parses the JSON reply into CouponBO with Gson, and either sends the
 * raw JSON on to the shopping cart route and removes this fragment or toasts the coupon's
 * unavailable reason. An event-bus intent with the verify-complete action also removes the
 * fragment. Scanner, bus and verification subscriptions share one composite, cleared per view and
 * unsubscribed on destroy.
 */
package com.youzan.retail.verify.ui;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.vo.CouponBO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.KeyboardInputEvent;
import com.youzan.scanner.barcodereader.ScannerHandler;
import com.youzan.scanner.barcodereader.ScannerHelper;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav
public class VerifyCouponFragment extends AbsBarFragment {
    @BindView(R.id.camera_verify)
    TextView mCameraVerify;
    @BindView(R.id.middle_line)
    View mMiddleView;
    /**
     * Holds the scanner, event-bus and verification subscriptions. It is cleared when the view is
     * destroyed and released in onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_verify_coupon;
    }

    @OnClick(R.id.verify_use_input)
    void manualVerify() {
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "verify/manual_verify_coupon");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
        setBundle(bundle);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.verify_coupon_title);
    }

    @Override
    public void onDestroyView() {
        // Live-data observers are removed here as well, because onViewCreated registers a new one
        // for each view.
        subscriptions.clear();
        getLiveData().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the composite is permanently unsubscribed; under RxJava 1, anything added to
        // it later is unsubscribed at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The camera button and its divider are shown or hidden together, so no stray divider
        // remains on a device without a camera.
        if (DeviceUtil.hasCamera(getContext())) {
            mCameraVerify.setVisibility(View.VISIBLE);
            mMiddleView.setVisibility(View.VISIBLE);
        } else {
            mCameraVerify.setVisibility(View.GONE);
            mMiddleView.setVisibility(View.GONE);
        }

        // Collects scanner key input until the enter key, then verifies the collected code
        Subscription subscription = ScannerHandler.keyboardInputEvents().subscribe(new Action1<KeyboardInputEvent>() {
            // One buffer per subscriber; since the subscriber is made in onViewCreated, each new
            // view starts with an empty buffer.
            StringBuilder buffer = new StringBuilder();

            @Override
            public void call(KeyboardInputEvent input) {
                // Non-enter events with text are appended; an enter key or an event with null text
                // ends the code. Example: text events "A", "B", "1" then enter give
                // verifyCoupon("AB1"). An enter with nothing buffered passes an empty string.
                if (!ScannerHelper.isEnterKeyDown(input.keyEvent) && input.text != null) {
                    buffer.append(input.text);
                } else {
                    String key = buffer.toString();
                    // The buffer is reset before verifying, so the next scan starts empty whatever
                    // verifyCoupon does.
                    buffer.setLength(0);
                    verifyCoupon(key);
                }
            }
        });

        subscriptions.add(subscription);

        // Null bundles and null or empty "input_content" are ignored; any other value is verified
        // exactly like a scanned code.
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle data) {
                if (data != null) {
                    String key = data.getString("input_content");
                    if (!TextUtils.isEmpty(key)) {
                        verifyCoupon(key);
                    }
                }
            }
        });

        // Kept in the same composite, so the bus listener stops with the view and cannot remove
        // the fragment after that.
        subscriptions.add(RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (intent != null && "com.youzan.normandy.ACTION_VERIFY_COUPON_COMPLETE".equals(intent.getAction())) {
                            removeSelf();
                        }
                    }
                }));

    }

    private void verifyCoupon(final String couponId) {
        // The result is cast to Observable<String> unchecked, so the invoked method must produce
        // one; the subscription joins the composite so a pending verification ends with the view.
        Observable<String> result = (Observable<String>) Navigator.invokeMethod("verification_coupon", couponId);
        subscriptions.add(result.subscribe(new Action1<String>() {
                    @Override
                    public void call(String json) {
                        // Progress is hidden on both the success and the error path.
                        hideProgress();
                        CouponBO coupon = null;
                        // A parse failure leaves coupon null, and then neither branch below runs
                        // and no message appears.
                        try {
                            coupon = new Gson().fromJson(json, CouponBO.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only canUse == 1 accepts the coupon; any other value toasts
                        // unAvailableReason. The cart receives the unparsed JSON string, not the
                        // CouponBO.
                        if (coupon != null && coupon.canUse == 1) {/* 使用优惠券 */
                            Bundle bundle = new Bundle();
                            EasonPoint.track("scan.search.coupon");
                            bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
                            bundle.putString("EXTRA_VERIFICATION_MEMBER_COUPON", json);
                            setBundle(bundle);
                            removeSelf();
                        } else if (coupon != null) {
                            ToastUtil.show(getContext(), coupon.unAvailableReason);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgress();
                        // The throwable's message is shown as it is, which may be null.
                        ToastUtil.show(getContext(), throwable.getMessage());
                    }
                })
        );
    }

    @OnClick(R.id.camera_verify)
    void openCamera() {
        Bundle bundle = new Bundle();
        bundle.putString("cash_action", "ACTION_VERIFY_FROM_CAMERA");
        bundle.putString("TO_UP_DATA", "//scanner/scan");
        setBundle(bundle);
    }
}
