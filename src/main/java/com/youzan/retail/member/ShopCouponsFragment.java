/*
 * Shows a shop-coupon picker dialog around ShopCouponChildFragment, keeps the coupon the child
 * publishes, and returns it to the host activity on completion. When started with a JSON "params"
 * string and a "FUNCTION" name, the JSON's default coupon group id is forwarded to the child as an
 * id to hide. Completion then shortens the coupon's fetch URL through the router before returning
 * a JSON result with a numeric code. Without both, the coupon itself goes back as a parcelable
 * extra, and a composite subscription holds the shortening call until onDestroy.
 */
package com.youzan.retail.member;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.youzan.retail.member.bo.ShopCouponBO;
import com.youzan.retail.member.bo.ShortUrlBO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

@Nav
public class ShopCouponsFragment extends AbsBackDialogFragment {

    /**
     * Created in onViewCreated from this dialog's arguments; its observe callback is where
     * selectedCoupon gets set.
     */
    private ShopCouponChildFragment childFragment;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Null until the child publishes a coupon, and set back to null when the child publishes a
     * deselection.
     */
    private ShopCouponBO selectedCoupon;

    private String params;

    private String functionName;

    @Override
    protected String getTitleText() {
        return getString(R.string.member_select_coupons);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and taps outside the dialog do not close it; it closes via the dismiss
        // calls in the handlers and result callbacks.
        setCancelable(false);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("params")) {
                params = args.getString("params");
                if (!TextUtils.isEmpty(params)) {
                    // A null defaultCouponGroupId is skipped, so the EXTRA_CHOSEN_COUPONS list
                    // written back into the arguments may be empty, in which case the child hides
                    // nothing.
                    SelectCouponsParams couponParams =
                            new Gson().fromJson(params, SelectCouponsParams.class);
                    if (couponParams != null) {
                        ArrayList<String> chosenCoupons = new ArrayList<>();
                        if (couponParams.defaultCouponGroupId != null) {
                            chosenCoupons.add(couponParams.defaultCouponGroupId);
                        }
                        args.putStringArrayList("EXTRA_CHOSEN_COUPONS", chosenCoupons);
                    }
                }
            }

            if (args.containsKey("FUNCTION")) {
                functionName = args.getString("FUNCTION");
            }
        }
        // Must come after the chosen list is stored, because the child reads it from this same
        // bundle in its setupViews.
        childFragment = ShopCouponChildFragment.newInstance(args);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, childFragment)
                .commit();
        // The child publishes a null coupon when a selected cell is tapped again, and
        // getParcelable then returns null, clearing the selection here.
        childFragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle != null) {
                    if (bundle.containsKey("EXTRA_MEMBER_COUPON")) {
                        selectedCoupon = bundle.getParcelable("EXTRA_MEMBER_COUPON");
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCompleteClick() {
        // Both FUNCTION and params must be non-empty to take the JSON path, which sets a result
        // even when no coupon is chosen. On the other path the result intent is set only for a
        // chosen coupon, and the dialog is dismissed in both cases.
        if (!TextUtils.isEmpty(functionName) && !TextUtils.isEmpty(params)) {
            finishWithCoupon(functionName, selectedCoupon);
        } else {
            if (selectedCoupon != null) {
                Bundle data = new Bundle();
                data.putParcelable("EXTRA_MEMBER_COUPON", selectedCoupon);
                Intent intent = new Intent();
                intent.putExtras(data);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            dismiss();
        }
    }


    /**
     * Produces {"code":2} for code 2 with null data; for code 1 with a filled map the JSON also
     * holds a "data" object with the map's entries. Null and empty maps are treated alike.
     */
    private String buildResultJson(int code, Map<String, Object> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        if (data != null && !data.isEmpty()) {
            map.put("data", data);
        }
        return new Gson().toJson(map);
    }

    /**
     * The long fetch URL goes through the router's "url_long_to_short" method, whose Observable of
     * JSON text is parsed into ShortUrlBO. Success and error both close the dialog with code 1; a
     * null coupon skips the call and closes with code 2.
     */
    public void finishWithCoupon(final String functionName, final ShopCouponBO coupon) {
        if (coupon != null) {
            Observable<ShortUrlBO> shortUrlObservable = ((Observable<String>) Navigator.invokeMethod("url_long_to_short", coupon.fetchUrl))
                    .map(new Func1<String, ShortUrlBO>() {
                        @Override
                        public ShortUrlBO call(String s) {
                            return new Gson().fromJson(s, ShortUrlBO.class);
                        }
                    });

            subscriptions.add(shortUrlObservable.subscribe(new Subscriber<ShortUrlBO>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Fallback when shortening fails: code 1 with the coupon id and its long fetch
                    // URL, without the name.
                    Map<String, Object> data = new HashMap<>();
                    data.put("id", String.valueOf(coupon.id));
                    data.put("url", coupon.fetchUrl);
                    Bundle extra = new Bundle();
                    extra.putString("FUNCTION", functionName);
                    extra.putString("RESULT", buildResultJson(1, data));
                    Intent intent = new Intent();
                    intent.putExtras(extra);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    dismiss();
                }

                @Override
                public void onNext(ShortUrlBO shortUrlBO) {
                    // The id is stored as a string, next to the name and the shortened URL.
                    Map<String, Object> data = new HashMap<>();
                    data.put("id", String.valueOf(coupon.id));
                    data.put("name", coupon.name);
                    data.put("url", shortUrlBO.shortUrl);
                    Bundle extra = new Bundle();
                    extra.putString("FUNCTION", functionName);
                    extra.putString("RESULT", buildResultJson(1, data));
                    Intent intent = new Intent();
                    intent.putExtras(extra);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    dismiss();
                }
            }));
        } else {
            // Sent as RESULT_OK like the other branches; only the code 2 inside RESULT shows that
            // nothing was chosen.
            Bundle extra = new Bundle();
            extra.putString("FUNCTION", functionName);
            extra.putString("RESULT", buildResultJson(2, null));
            Intent intent = new Intent();
            intent.putExtras(extra);
            getActivity().setResult(Activity.RESULT_OK, intent);
            dismiss();
        }
    }

    @Override
    protected void onCancelClick() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a shortening call still pending, so its callbacks do not call getActivity or
        // dismiss on a destroyed fragment.
        subscriptions.unsubscribe();
    }

    @Keep
    public static class SelectCouponsParams implements Parcelable {

        protected SelectCouponsParams(Parcel in) {
            defaultCouponGroupId = in.readString();
        }

        public SelectCouponsParams() {
        }

        public static final Creator<SelectCouponsParams> CREATOR = new Creator<SelectCouponsParams>() {
            @Override
            public SelectCouponsParams createFromParcel(Parcel in) {
                return new SelectCouponsParams(in);
            }

            @Override
            public SelectCouponsParams[] newArray(int size) {
                return new SelectCouponsParams[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Single string field, read back by the Parcel constructor in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(defaultCouponGroupId);
        }

        @SerializedName("defaultCouponGroupId")
        public String defaultCouponGroupId;
    }
}
