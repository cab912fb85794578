/*
 * Loads one trade's detail and runs trade-level actions (star, remark, price change, later
 * receipt, cancel), each through a fresh TradeTask call. Each outcome is wrapped in a LiveResult
 * and posted with postValue to the LiveData that belongs to that action, so observers can tell
 * success from failure. Before a loaded detail is posted, a doOnNext step changes it in place: it
 * parses JSON strings on each item and on the address into typed objects, and it rescales the
 * presale points price. Every subscription is added to the inherited subscriptions holder.
 */
package com.youzan.retail.trade.vm;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.trade.bo.HotelOrderInfoBO;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.PeriodBO;
import com.youzan.retail.trade.bo.PreSaleOrderBO;
import com.youzan.retail.trade.service.TradeTask;
import com.youzan.retail.trade.vo.BooleanResponseVO;

import java.math.BigDecimal;
import java.math.RoundingMode;

import rx.Subscriber;
import rx.functions.Action1;

public class TradeDetailVM extends BaseVM {

    private static final String TAG = TradeDetailVM.class.getSimpleName();

    /**
     * Private, and posted only by loadTradeDetail; observers reach it through getTradeDetail.
     */
    private MutableLiveData<LiveResult<NewTradeBO>> tradeDetail = new MutableLiveData<>();

    /**
     * starResult, remarkResult, priceResult, extendReceiveResult and cancelResult are each posted
     * by a single method below, with the success or failure of that call.
     */
    public final MutableLiveData<LiveResult<BooleanResponseVO>> starResult = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<BooleanResponseVO>> remarkResult = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<BooleanResponseVO>> priceResult = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<BooleanResponseVO>> stateResult = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<BooleanResponseVO>> cancelResult = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<BooleanResponseVO>> extendReceiveResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<NewTradeBO>> getTradeDetail() {
        return tradeDetail;
    }

    public void loadTradeDetail(String tradeNo) {
        // TextUtils.isEmpty also catches null, so a missing order number posts a failure at once
        // and no request is made.
        if (TextUtils.isEmpty(tradeNo)) {
            tradeDetail.postValue(LiveResult.failure(new IllegalArgumentException("订单号不存在")));
            return;
        }
        subscriptions.add(new TradeTask().getTradeDetail(tradeNo)
                .doOnNext(new Action1<NewTradeBO>() {
                    @Override
                    public void call(NewTradeBO o) {
                        // A null detail skips the enrichment but still reaches onNext, which posts
                        // a success holding null.
                        if (o == null) {
                            return;
                        }
                        // One Gson instance serves every parse in this emission.
                        Gson gson = new Gson();
                        if (o.itemInfo != null) {
                            for (NewTradeBO.ItemInfoEntity itemInfoEntity : o.itemInfo) {
                                // Null entries in itemInfo are skipped and left in the list.
                                if (itemInfoEntity == null) {
                                    continue;
                                }
                                // A non-empty extra string is parsed into a PeriodBO. An empty one
                                // leaves period as it was.
                                if (!TextUtils.isEmpty(itemInfoEntity.extra)) {
                                    itemInfoEntity.period = gson.fromJson(itemInfoEntity.extra, PeriodBO.class);
                                }
                                if (!TextUtils.isEmpty(itemInfoEntity.goodsInfo)) {
                                    // goodsInfo is parsed into a PreSaleOrderBO, whose points
                                    // price is then reworked from the item's num in the try below.
                                    itemInfoEntity.preSaleOrder = gson.fromJson(itemInfoEntity.goodsInfo, PreSaleOrderBO.class);
                                    // Worked example: with a parsed pointsPrice of 301 and a
                                    // divisor of 2 from formatThousandthsLong, BigDecimal division
                                    // with RoundingMode.DOWN gives 150.
                                    if (itemInfoEntity.preSaleOrder != null) {
                                        try {
                                            // The points price is divided by the item quantity
                                            // after formatThousandthsLong, rounding down; any failure,
                                            // such as a zero divisor, is logged and leaves the price
                                            // as parsed.
                                            itemInfoEntity.preSaleOrder.pointsPrice = new BigDecimal(itemInfoEntity.preSaleOrder.pointsPrice)
                                                    .divide(new BigDecimal(AmountUtil.formatThousandthsLong(itemInfoEntity.num)), RoundingMode.DOWN)
                                                    .longValue();
                                        } catch (Exception e) {
                                            // Only the message is logged. The loop goes on to the
                                            // next item, and the detail is still posted.
                                            Log.e(TAG, e.getMessage(), e);
                                        }
                                    }
                                }
                            }
                        }
                        // Address parsing runs after every item is done. The return below ends
                        // only this action, not the emission.
                        NewTradeBO.OrderAddressInfoEntity orderAddressInfoEntity = o.orderAddressInfo;
                        if (orderAddressInfoEntity == null || TextUtils.isEmpty(orderAddressInfoEntity.addressExtra)) {
                            return;
                        }
                        // A non-empty addressExtra is parsed into HotelOrderInfoBO and kept on the
                        // address entity.
                        orderAddressInfoEntity.hotelOrderInfo = gson.fromJson(orderAddressInfoEntity.addressExtra, HotelOrderInfoBO.class);
                    }
                })
                .subscribe(new Subscriber<NewTradeBO>() {
                    // Completion posts nothing; only onNext and onError update tradeDetail.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here include network errors and exceptions from the doOnNext
                        // parsing.
                        tradeDetail.postValue(LiveResult.<NewTradeBO>failure(e));
                    }

                    @Override
                    public void onNext(NewTradeBO tradeDetailBO) {
                        tradeDetail.postValue(LiveResult.success(tradeDetailBO));
                    }
                }));
    }

    /**
     * The star value goes to TradeTask unchanged, and the response is posted to starResult.
     */
    public void updateStar(String tradeNo, final int star) {
        subscriptions.add(new TradeTask().updateStar(tradeNo, star)
                .subscribe(new Subscriber<BooleanResponseVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<BooleanResponseVO> value = LiveResult.failure(e);
                        starResult.postValue(value);
                    }

                    @Override
                    public void onNext(BooleanResponseVO responseVO) {
                        starResult.postValue(LiveResult.success(responseVO));
                    }
                }));
    }

    /**
     * The remark is sent through updateOrderRemark, and the result goes to remarkResult.
     */
    public void addRemark(String tradeNo, String remark) {
        subscriptions.add(new TradeTask().updateOrderRemark(tradeNo, remark)
                .subscribe(new Subscriber<BooleanResponseVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<BooleanResponseVO> value = LiveResult.failure(e);
                        remarkResult.postValue(value);
                    }

                    @Override
                    public void onNext(BooleanResponseVO responseVO) {
                        remarkResult.postValue(LiveResult.success(responseVO));
                    }
                }));
    }

    /**
     * priceChange and postFee are passed on as strings with no checking here, and the result goes
     * to priceResult.
     */
    public void updatePrice(String tradeNo, String priceChange, String postFee) {
        subscriptions.add(new TradeTask().updatePrice(tradeNo, priceChange, postFee)
                .subscribe(new Subscriber<BooleanResponseVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<BooleanResponseVO> value = LiveResult.failure(e);
                        priceResult.postValue(value);
                    }

                    @Override
                    public void onNext(BooleanResponseVO responseVO) {
                        priceResult.postValue(LiveResult.success(responseVO));
                    }
                }));
    }

    /**
     * Calls updateLaterReceive and posts the result to extendReceiveResult.
     */
    public void extendReceive(String tradeNo) {
        subscriptions.add(new TradeTask().updateLaterReceive(tradeNo)
                .subscribe(new Subscriber<BooleanResponseVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<BooleanResponseVO> value = LiveResult.failure(e);
                        extendReceiveResult.postValue(value);
                    }

                    @Override
                    public void onNext(BooleanResponseVO responseVO) {
                        extendReceiveResult.postValue(LiveResult.success(responseVO));
                    }
                }));
    }

    /**
     * The close reason is sent through cancelBill; its result goes to cancelResult.
     */
    public void cancelTrade(String tradeNo, int closeReason) {
        subscriptions.add(new TradeTask().cancelBill(tradeNo, closeReason)
                .subscribe(new Subscriber<BooleanResponseVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<BooleanResponseVO> value = LiveResult.failure(e);
                        cancelResult.postValue(value);
                    }

                    @Override
                    public void onNext(BooleanResponseVO responseVO) {
                        cancelResult.postValue(LiveResult.success(responseVO));
                    }
                }));
    }
}
