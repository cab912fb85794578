/*
 * Reports payment analytics events through AnalyticsAPI from one lazily created instance. A caller
 * first reports a payment start with its pay way, and that pay way is kept in the shared payWay
 * field. Later success or failure reports reuse the stored value, so they are labelled with
 * whichever start was reported last. Enum values become display text before they are sent as
 * params. Successes and failures share the event id pay_callback and differ only by the status
 * param.
 */
package com.youzan.retail.common;

import android.content.Context;

import com.youzan.mobile.growinganalytics.AnalyticsAPI;

import java.util.HashMap;
import java.util.Map;

public class YZPayAnalyticHelper {

    public enum YZPayWay {
        YZPayWayThirdPay,
        YZPayWayMark,
        YZPayWayCashier,
        YZPayWayValueCard,
        YZPayWayQRCode,
        YZPayWayPOS
    }

    public enum YZPayFailReason {
        YZPayFailReasonQueryTimeout,            //轮询超时
        YZPayFailReasonQueryGetFail,            //轮询获取支付失败
        YZPayFailReasonServerError,             //服务器错误
        YZPayFailReasonCarmenGatewayTimeout,    //卡门网关超时
        YZPayFailReasonPayRequestFail,          //支付请求失败
        YZPayFailReasonNetworkTimeout,          //网络故障
        YZPayFailReasonGetQRCodeFail,           //二维码获取失败
    }

    /**
     * Holder idiom: the class loader creates INSTANCE once, on the first getInstance call, with no
     * explicit locking.
     */
    private static class HOLDER {
        private static final YZPayAnalyticHelper INSTANCE = new YZPayAnalyticHelper();
    }

    public static YZPayAnalyticHelper getInstance() {
        return YZPayAnalyticHelper.HOLDER.INSTANCE;
    }

    /**
     * Written by reportPayStart and read by every result report. It is null until a start is
     * reported, and switching on null in getPayWayText throws NullPointerException, so a start
     * must be reported first.
     */
    private YZPayWay payWay;
    private YZPayAnalyticHelper() {

    }

    /**
     * Maps each pay way constant to its display label by switch. A null argument throws
     * NullPointerException from the switch.
     */
    private String getPayWayText(YZPayWay payWay){
        String payWayText = "";
        switch (payWay){
            case YZPayWayThirdPay:
                payWayText = "第三方扫码支付";
                break;
            case YZPayWayMark:
                payWayText = "标记支付";
                break;
            case YZPayWayCashier:
                payWayText = "现金支付";
                break;
            case YZPayWayValueCard:
                payWayText = "储值支付";
                break;
            case YZPayWayQRCode:
                payWayText = "客户扫码";
                break;
            case YZPayWayPOS:
                payWayText = "刷卡支付";
                break;
            default:
                break;
        }

        return payWayText;
    }

    /**
     * Maps each failure reason to its display label in the same way as getPayWayText. A null
     * reason also throws from the switch.
     */
    private String getFailReasonText(YZPayFailReason payFailReason){
        String payFailReasonText = "";
        switch (payFailReason){
            case YZPayFailReasonQueryTimeout:
                payFailReasonText = "轮询超时";
                break;
            case YZPayFailReasonQueryGetFail:
                payFailReasonText = "轮询获取支付失败";
                break;
            case YZPayFailReasonServerError:
                payFailReasonText = "服务器错误";
                break;
            case YZPayFailReasonCarmenGatewayTimeout:
                payFailReasonText = "卡门网关超时";
                break;
            case YZPayFailReasonPayRequestFail:
                payFailReasonText = "支付请求失败";
                break;
            case YZPayFailReasonNetworkTimeout:
                payFailReasonText = "网络故障";
                break;
            case YZPayFailReasonGetQRCodeFail:
                payFailReasonText = "二维码获取失败";
                break;
            default:
                break;
        }

        return payFailReasonText;
    }

    public void reportPayStart(Context context, YZPayWay payWay) {
        // Remembered here so the later pay_callback reports carry the same pay_type.
        this.payWay = payWay;
        Map params = new HashMap<String,String>();
        params.put("pay_type",getPayWayText(payWay));
        // Sends event start_pay with pay_type as its only param.
        AnalyticsAPI.buildEvent(context).eventId("start_pay").desc("发起支付").params(params).track();
    }

    public void reportPayFailure(Context context,YZPayFailReason failReason){
        reportPayFailureMessage(context, getFailReasonText(failReason));
    }

    public void reportPayFailureMessage(Context context, String mes){
        // Passes code 0, which reportPayFailureDetail treats as meaning no code.
        reportPayFailureDetail(context, mes, 0);
    }

    public void reportPayFailureWithCode(Context context,YZPayFailReason failReason, int code) {
        reportPayFailureDetail(context, getFailReasonText(failReason), code);
    }

    /**
     * All failure paths end here. status "0" marks failure. A nonzero code is put before the
     * message, so code 7 with message m gives fail_mes "7,m", while code 0 gives just "m".
     */
    public void reportPayFailureDetail(Context context, String mes, int code){
        Map params = new HashMap<String,String>();
        params.put("pay_type",getPayWayText(payWay));
        params.put("status","0");
        if (code != 0) {
            params.put("fail_mes",code + "," + mes);
        }else {
            params.put("fail_mes",mes);
        }
        AnalyticsAPI.buildEvent(context).eventId("pay_callback").desc("支付结果").params(params).track();
    }

    public void reportPaySuccess(Context context){
        Map params = new HashMap<String,String>();
        params.put("pay_type",getPayWayText(payWay));
        // status "1" marks success under the same pay_callback event id that failures use.
        params.put("status","1");
        AnalyticsAPI.buildEvent(context).eventId("pay_callback").desc("支付结果").params(params).track();
    }
}
