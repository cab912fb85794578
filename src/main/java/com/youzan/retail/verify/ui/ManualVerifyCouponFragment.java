/*
 * Lets the user enter a coupon code by hand or by scanner and sends a usable coupon to the
 * shopping cart. onValidate echoes codes typed on the on-screen KeyboardView into the search view,
 * and onConfirm checks that they are non-empty and valid before the lookup. Codes from the scanner
 * reader go straight to the lookup. verifyCoupon asks the router for the verification_coupon
 * method and parses the JSON it emits into CouponBO. For a usable coupon it sends the JSON on to
 * the cart, posts completion on RxBus and removes this screen.
 */
package com.youzan.retail.verify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.KeyboardView;
import com.youzan.retail.common.widget.scanner.ScannerSearchView;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.R2;
import com.youzan.retail.verify.vo.CouponBO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.OnKeyboardInputListener;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav({
        "verify/coupon_manual", // 手动输入优惠券券码
})
public class ManualVerifyCouponFragment extends AbsBarFragment implements KeyboardInputListener {

    @BindView(R2.id.scanner_search_input)
    ScannerSearchView mScannerSearchView;
    @BindView(R2.id.keyboard)
    KeyboardView mKeyboardView;
    // Collects the lookup subscriptions so that onDestroy can cancel any still pending.
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_manual_verify_coupon;
    }

    @Override
    public boolean onValidate(String key, String value) {
        // Every key press is accepted, and the full current value is copied into the search view.
        mScannerSearchView.setText(value);
        return true;
    }

    @Override
    public void onConfirm(String value) {
        if (TextUtils.isEmpty(value)) {// nil check
            ToastUtil.show(getContext(), R.string.verify_input_not_empty);
        } else if (!StringUtil.isValidCode(value)){
            ToastUtil.show(getContext(), R.string.verify_input_code_wrong_info);
        } else {
            showProgress();
            verifyCoupon(value);
        }
    }

    /**
     * 通过路由服务校验券码，可用时带券跳转购物车
     */
    private void verifyCoupon(String value) {
        // The router resolves verification_coupon by name and returns an Object, which is cast to
        // Observable<String>.
        Observable<String> observable = (Observable<String>) Navigator.invokeMethod("verification_coupon", value);
        subscriptions.add(observable.subscribe(new Action1<String>() {@Override
                                              public void call(String strJson) {
                                                  // strJson 为 CouponBO 的 JSON
                                                  hideProgress();
                                                  CouponBO couponModel = null;
                                                  try {
                                                      // A malformed reply is caught and printed, leaving
                                                      // couponModel null; in that case only the progress
                                                      // indicator is hidden and no message appears.
                                                      couponModel = new Gson().fromJson(strJson, CouponBO.class);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                                  // Only canUse equal to 1 counts as usable; any other
                                                  // value shows the coupon's unAvailableReason
                                                  // instead.
                                                  if(couponModel != null && couponModel.canUse == 1){
                                                      EasonPoint.track("scan.search.coupon");
                                                      Bundle b = new Bundle();
                                                      b.putString("TO_LIST_DATA", "//sale/shopping_cart");
                                                      // The bundle for the shopping cart route carries the
                                                      // raw JSON string, not the parsed object.
                                                      b.putString("EXTRA_VERIFICATION_MEMBER_COUPON", strJson);
                                                      setBundle(b);
                                                      // post result
                                                      Intent intent = new Intent();
                                                      // The intent serves only to carry this action; it is
                                                      // posted on RxBus before the screen removes itself.
                                                      intent.setAction("com.youzan.normandy.ACTION_VERIFY_COUPON_COMPLETE");
                                                      RxBus.getInstance().post(intent);
                                                      removeSelf();
                                                  } else if (couponModel != null) {
                                                      ToastUtil.show(getContext(), couponModel.unAvailableReason);
                                                  }
                                              }
                                          },
                                          new Action1<Throwable>() {@Override
                                          public void call(Throwable throwable) {
                                              // A failed lookup hides progress and shows the
                                              // message of the throwable.
                                              hideProgress();
                                              ToastUtil.show(getContext(), throwable.getMessage());
                                          }
                                          }));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.verify_manual_input_coupon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops any lookup still in flight, so its callbacks no longer run against
        // this destroyed fragment.
        subscriptions.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScannerSearchView.getReaderView().setKeyboardInputListener(new OnKeyboardInputListener() {
            @Override
            public void onInput(final String inputText) {
                // Scanner input skips the empty and format checks of onConfirm and starts the
                // lookup directly.
                mScannerSearchView.setText(inputText);
                showProgress();
                verifyCoupon(inputText);
            }
        });
        // TYPE_NULL keeps the system soft keyboard from editing this field, so the input comes
        // from KeyboardView and the scanner.
        mScannerSearchView.getReaderView().setInputType(InputType.TYPE_NULL);
        mKeyboardView.setInputListener(this);
    }
}
