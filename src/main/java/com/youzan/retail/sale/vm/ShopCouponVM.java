/*
 * Builds the shop-wide discount-rate and fixed-reduction promotions from stored settings and
 * publishes them as a LiveResult. loadCoupons reads and parses the settings on an IO thread, then
 * delivers a ShopCouponCollection to couponResult on the main thread. observeCouponChange listens
 * on the event bus and reruns loadCoupons whenever the shop coupon change action arrives, so each
 * change posts a freshly built collection.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PromotionType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 折扣 立减 信息
 */

public class ShopCouponVM extends BaseVM {

    private static final String TAG = ShopCouponVM.class.getSimpleName();

    private MutableLiveData<LiveResult<ShopCouponCollection>> couponResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<ShopCouponCollection>> getCouponResult() {
        return couponResult;
    }

    /**
     * A list stays null when promotions are off or its setting is blank, JSON null or an empty
     * array. isEmpty treats null and empty lists alike.
     */
    public static class ShopCouponCollection {

        public List<SalePromotionBO> rates;
        public List<SalePromotionBO> reduces;

        public boolean isEmpty() {
            return (rates == null || rates.isEmpty()) && (reduces == null || reduces.isEmpty());
        }
    }

    public void loadCoupons() {
        subscriptions.add(Observable.create(new Observable.OnSubscribe<ShopCouponCollection>() {
            @Override
            public void call(Subscriber<? super ShopCouponCollection> subscriber) {
                try {
                    ShopCouponCollection couponCollection = new ShopCouponCollection();
                    final boolean isPromotionsOpen = RetailSettings.getBoolean(RetailSettings.settingPromotionsIsOpen);
                    // With promotions switched off, both settings are skipped and an empty
                    // collection (both lists null) is still delivered as a success, not an error.
                    if (!isPromotionsOpen) {
                        subscriber.onNext(couponCollection);
                        subscriber.onCompleted();
                        return;
                    }
                    // Both settings are parsed as JSON integer arrays with this one type, e.g.
                    // "[90,85]" gives a list of 90 and 85.
                    final Type type = new TypeToken<List<Integer>>() {
                    }.getType();
                    final String discountStr = RetailSettings.getString(RetailSettings.settingPromotionsDiscount);
                    // 折扣
                    if (!TextUtils.isEmpty(discountStr)) {
                        final List<Integer> rates = new Gson().fromJson(discountStr, type);
                        // A parsed JSON null or an empty array leaves rates null rather than an
                        // empty list.
                        if (rates != null && !rates.isEmpty()) {
                            final List<SalePromotionBO> orderPromotions = new ArrayList<>(rates.size());
                            for (Integer rate : rates) {
                                // Null entries are skipped, so "[90,null]" yields one SHOP_RATE
                                // promotion. If every entry is null, rates becomes an empty list
                                // rather than null.
                                if (rate != null) {
                                    SalePromotionBO promotion = new SalePromotionBO();
                                    // Each promotion keeps the raw integer as its value and gets
                                    // the same localized name, so entries differ only by value.
                                    promotion.value = rate;
                                    promotion.name = BaseApp.get().getString(R.string.sale_whole_order_discount_rate);
                                    promotion.type = PromotionType.SHOP_RATE;
                                    orderPromotions.add(promotion);
                                }
                            }
                            couponCollection.rates = orderPromotions;
                        }
                    }
                    // 立减
                    String decreaseStr = RetailSettings.getString(RetailSettings.settingPromotionsDecrease);
                    if (!TextUtils.isEmpty(decreaseStr)) {
                        final List<Integer> reduces = new Gson().fromJson(decreaseStr, type);
                        if (reduces != null && !reduces.isEmpty()) {
                            final List<SalePromotionBO> orderReduces = new ArrayList<>(reduces.size());
                            // The same rules as the discount list apply: null entries are skipped,
                            // and an empty or null result leaves reduces null. These entries
                            // become SHOP_REDUCE promotions.
                            for (Integer rate : reduces) {
                                if (rate != null) {
                                    SalePromotionBO promotion = new SalePromotionBO();
                                    promotion.value = rate;
                                    promotion.name = BaseApp.get().getString(R.string.sale_whole_order_discount_cut);
                                    promotion.type = PromotionType.SHOP_REDUCE;
                                    orderReduces.add(promotion);
                                }
                            }
                            couponCollection.reduces = orderReduces;
                        }
                    }
                    subscriber.onNext(couponCollection);
                    subscriber.onCompleted();
                } catch (JsonSyntaxException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopCouponVM.ShopCouponCollection>() {
                    @Override
                    public void onNext(ShopCouponCollection couponCollection) {
                        Log.i(TAG, "onNext() called with: couponCollection = [" + couponCollection + "]");
                        couponResult.setValue(LiveResult.<ShopCouponCollection>success(couponCollection));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError() called with: e = [" + e + "]");
                        couponResult.setValue(LiveResult.<ShopCouponCollection>failure(e));
                    }
                }));
    }

    public void observeCouponChange() {
        subscriptions.add(RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                // Each matching event starts a new loadCoupons subscription, so repeated changes
                // can leave several loads in flight, each posting its own result.
                if (intent != null
                        && "com.youzan.normandy.SHOP_COUPON_CHANGE".equalsIgnoreCase(intent.getAction())) {
                    loadCoupons();
                }
            }
        }));
    }
}
