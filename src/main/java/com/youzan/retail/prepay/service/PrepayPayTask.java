/*
 * Wraps the payment HTTP calls for prepaid recharges. Each network method builds a
 * PrepayPayService through NetFactory and composes NetCarmenObjectTransformer, which turns the
 * wrapped response into an Observable of the payload object. createQrCode makes no request; it
 * builds a QR bitmap from the code already stored on the order in PrepayPayProcessor.
 */
package com.youzan.retail.prepay.service;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.QrcodeUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.bo.PrepayQueryResultBO;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.service.retrofit.PrepayPayService;

import rx.Observable;

public class PrepayPayTask {

    public Observable<PrepayPayResultBO> payBySymbol(int symbolPayType, long payAmount, String rechargeNo, String goodsName, String buyerId) {
        return NetFactory.createService(PrepayPayService.class)
                .symbolPay(symbolPayType, payAmount, rechargeNo, goodsName, buyerId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    // The QR code comes from the order created earlier; the arguments are not used.
    public Observable<Pair<Bitmap, String>> createQrCode(long payAmount, String rechargeNo, String goodsName, String buyerId, String authCode) {
        // A missing or non-positive kdtId ends in TokenInvalidException before the order is
        // checked.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId != null && kdtId > 0) {
            PrepayOrderBO orderBO = PrepayPayProcessor.getInstance().getOrder();
            // Any missing link, whether no order, no payEnv or an empty qrCode, yields the
            // localized prepay_qr_failed error.
            if (orderBO == null || orderBO.payEnv == null || TextUtils.isEmpty(orderBO.payEnv.qrCode)) {
                return Observable.error(new Exception(BaseApp.get().getString(R.string.prepay_qr_failed)));
            } else {
                // The bitmap is built now, on the calling thread, not when the Observable is
                // subscribed; an exception thrown here is returned as an error Observable.
                try {
                    String qr = orderBO.payEnv.qrCode;
                    return Observable.just(new Pair<>(QrcodeUtil.createQrBitmap(qr), qr));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        } else {
            return Observable.error(new TokenInvalidException());
        }
    }

    /**
     * RemotePrepayOrder calls this on every polling tick, so each tick calls
     * NetFactory.createService again.
     */
    public Observable<PrepayQueryResultBO> queryRecharge(String rechargeNo) {
        return NetFactory.createService(PrepayPayService.class)
                .queryRecharge("", rechargeNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<PrepayPayResultBO> cashPay(String rechargeNo, String goodsName, long realPay, long payAmount, long changePay, String buyerId) {
        return NetFactory.createService(PrepayPayService.class)
                .cashPay(rechargeNo, goodsName, realPay, payAmount, changePay, buyerId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * RemotePrepayOrder.payRecharge starts polling once this emits.
     */
    public Observable<PrepayPayResultBO> thirdPay(String rechargeNo, String goodsName, long payAmount, String buyerId, String authCode) {
        return NetFactory.createService(PrepayPayService.class)
                .thirdPay(rechargeNo, goodsName, payAmount, buyerId, authCode)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
