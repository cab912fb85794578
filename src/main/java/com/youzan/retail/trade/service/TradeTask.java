/*
 * Wraps each trade-related remote call in an RxJava Observable. Every method builds a fresh
 * TradeService through NetFactory.createService, calls one endpoint, and composes one of the
 * NetCarmen transformers to shape the response into the declared return type. listTrades turns an
 * optional TradeListFilterBO into the nullable query values that the search endpoint takes.
 * submitRefund adjusts and serializes the refund items before sending them. The class has no
 * fields, so its methods can be called in any order and on any instance.
 */
package com.youzan.retail.trade.service;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenItemsTransformer;
import com.youzan.retail.common.http.transformer.NetCarmenListTransformer;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.trade.TradeHelper;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.retail.trade.bo.PeriodLogisticsBO;
import com.youzan.retail.trade.bo.RefundRequestBO;
import com.youzan.retail.trade.bo.RefundRequestItemBO;
import com.youzan.retail.trade.bo.SelfFetchCodeBO;
import com.youzan.retail.trade.bo.SelfFetchRecordBO;
import com.youzan.retail.trade.bo.TradeListFilterBO;
import com.youzan.retail.trade.vo.BooleanResponseVO;
import com.youzan.retail.trade.vo.OfflineSaleOrderSynResult;
import com.youzan.retail.trade.vo.RefundGoods;
import com.youzan.retail.trade.vo.RefundOrderVO;
import com.youzan.retail.trade.vo.SaleOrderVO;
import com.youzan.retail.trade.vo.VerifyCardRecordVO;
import com.youzan.retail.trade.vo.VerifyVirtualVO;

import java.util.List;

import rx.Observable;

public class TradeTask {

    /**
     * Each filter value starts as null and is set only when filterBO and the matching sub-object
     * are both present. A null filterBO therefore sends null for every filter and searches by
     * keyword and paging alone.
     */
    public Observable<List<NewTradeBO>> listTrades(int pageSize,
                                                   int pageIndex, TradeListFilterBO filterBO,
                                                   String searchKeyword) {
        Long payWayId = null;
        Long cashierId = null;
        Long createdStart = null;
        Long createdEnd = null;
        Long expressWayId = null;
        Boolean star = null;
        Long status = null;
        Long orderType = null;
        Long afterMarketStatus = null;
        Long oriChannelId = null;
        Long multiStoreId = null;
        Long sendStartTime = null, sendTimeStart = null, sendTimeEnd = null;
        // A new TradeHelper is made for each call. Every id and time below goes through
        // nullIfMinusOne, except star, which goes through toBooleanFlag to become a Boolean.
        TradeHelper tradeHelper = new TradeHelper();
        if (filterBO != null) {
            if (filterBO.payWay != null) {
                payWayId = tradeHelper.nullIfMinusOne(filterBO.payWay.id);
            }
            if (filterBO.cashier != null) {
                cashierId = tradeHelper.nullIfMinusOne(filterBO.cashier.id);
            }
            if (filterBO.placeOrderTime != null) {
                createdStart = tradeHelper.nullIfMinusOne(filterBO.placeOrderTime.startTime);
                createdEnd = tradeHelper.nullIfMinusOne(filterBO.placeOrderTime.endTime);
            }
            if (filterBO.expressWay != null) {
                expressWayId = tradeHelper.nullIfMinusOne(filterBO.expressWay.id);
            }
            if (filterBO.star != null) {
                star = tradeHelper.toBooleanFlag(filterBO.star.id);
            }
            if (filterBO.orderStatus != null) {
                status = tradeHelper.nullIfMinusOne(filterBO.orderStatus.id);
            }
            if (filterBO.orderType != null) {
                orderType = tradeHelper.nullIfMinusOne(filterBO.orderType.id);
            }
            if (filterBO.refundType != null) {
                afterMarketStatus = tradeHelper.nullIfMinusOne(filterBO.refundType.id);
            }
            if (filterBO.marketingChannel != null) {
                oriChannelId = tradeHelper.nullIfMinusOne(filterBO.marketingChannel.id);
            }
            if (filterBO.multiStore != null) {
                multiStoreId = tradeHelper.nullIfMinusOne(filterBO.multiStore.id);
            }
            // sendDate feeds sendStartTime, which is separate from the sendTimeStart and
            // sendTimeEnd pair below. All three read the sendTime field of their own object.
            if (filterBO.sendDate != null) {
                sendStartTime = tradeHelper.nullIfMinusOne(filterBO.sendDate.sendTime);
            }
            if (filterBO.sendTimeStart != null) {
                sendTimeStart = tradeHelper.nullIfMinusOne(filterBO.sendTimeStart.sendTime);
            }
            if (filterBO.sendTimeEnd != null) {
                sendTimeEnd = tradeHelper.nullIfMinusOne(filterBO.sendTimeEnd.sendTime);
            }
        }
        // The endpoint takes pageIndex before pageSize, the reverse of this method's parameter
        // order, and it takes multiStoreId right after cashierId. Keep this argument order when
        // adding filters.
        return NetFactory.createService(TradeService.class)
                .searchTrades(pageIndex, pageSize, payWayId, cashierId, multiStoreId,
                        createdStart, createdEnd, expressWayId, star, status,
                        orderType, afterMarketStatus, oriChannelId, searchKeyword, sendStartTime,
                        sendTimeStart, sendTimeEnd)
                .compose(new NetCarmenItemsTransformer());
    }

    /**
     * This changes the caller's request object. When isReturnMoneyGoods is false, every item's
     * refundAmount is set to 0 before the items are serialized, so the server receives the zeroed
     * amounts.
     */
    public Observable<RefundOrderVO> submitRefund(@NonNull RefundRequestBO requestRefundBO) {
        if (!requestRefundBO.isReturnMoneyGoods && requestRefundBO.refundOrderItems != null) {
            for (RefundRequestItemBO item : requestRefundBO.refundOrderItems) {
                item.refundAmount = 0;
            }
        }
        // refundOrderItems are sent as one Gson JSON string, or as null when the list is null. The
        // final argument is 0 when isReturnMoneyGoods is true and 1 otherwise.
        return NetFactory.createService(TradeService.class)
                .createRefund(requestRefundBO.operatorId, requestRefundBO.operatorName,
                        requestRefundBO.refundType, requestRefundBO.returnType,
                        requestRefundBO.refundFee, requestRefundBO.sourceOrderNo,
                        requestRefundBO.reason, requestRefundBO.reasonCode, requestRefundBO.remark,
                        requestRefundBO.refundOrderItems == null ? null : new Gson().toJson(
                                requestRefundBO.refundOrderItems),
                        requestRefundBO.isReturnMoneyGoods ? 0 : 1)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<SaleOrderVO> getSaleOrder(String tradeNo) {
        return NetFactory.createService(TradeService.class)
                .getTradeDetail(tradeNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<BooleanResponseVO> updateStar(String tradeNo, int star) {
        return NetFactory.createService(TradeService.class)
                .updateStar(tradeNo, star)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<PeriodLogisticsBO> getPeriodLogistics(String orderNo, Integer issue) {
        return NetFactory.createService(TradeService.class)
                .getPeriodLogistics(orderNo, issue)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<BooleanResponseVO> updateOrderRemark(String tradeNo, String remark) {
        return NetFactory.createService(TradeService.class)
                .updateMemo(tradeNo, remark)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The trailing 1 is a fixed value sent with every price update. priceChange and postFee are
     * passed through as strings without parsing.
     */
    public Observable<BooleanResponseVO> updatePrice(String tradeNo, String priceChange, String postFee) {
        return NetFactory.createService(TradeService.class)
                .updatePrice(tradeNo, priceChange, postFee, 1)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<SelfFetchRecordBO> getSelfFetchRecord(String code, String fields, boolean withVerifyPerson) {
        return NetFactory.createService(TradeService.class)
                .getSelfFetchRecord(code, fields, withVerifyPerson)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The whole list is sent as a single Gson JSON array in one request. OfflineOrderSyncHandler
     * reads lxOrderNoList from the result to choose which cached orders to delete.
     */
    public Observable<OfflineSaleOrderSynResult> uploadOfflineOrders(@NonNull List<SaleOrderVO> offlineOrders) {
        return NetFactory.createService(TradeService.class)
                .syncOfflineOrders(new Gson().toJson(offlineOrders))
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * This requests the detail with the fixed version string "1.0.0". getSaleOrder reads the same
     * trade number through a different endpoint and returns a SaleOrderVO instead.
     */
    public Observable<NewTradeBO> getTradeDetail(String tradeNo) {
        return NetFactory.createService(TradeService.class)
                .getNewTrade("1.0.0", tradeNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The service also gets a fixed 1 after closeReason.
     */
    public Observable<BooleanResponseVO> cancelBill(String tradeNo, int closeReason) {
        return NetFactory.createService(TradeService.class)
                .cancelBill(tradeNo, closeReason, 1)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Endpoints that return lists compose NetCarmenListTransformer, single objects use
     * NetCarmenObjectTransformer, and listTrades uses NetCarmenItemsTransformer.
     */
    public Observable<List<RefundGoods>> getRefundGoods(String tradeNo) {
        return NetFactory.createService(TradeService.class)
                .listRemainRefundGoods(tradeNo)
                .compose(new NetCarmenListTransformer<>());
    }

    public Observable<RefundOrderVO> getRefundOrder(String tradeNo) {
        return NetFactory.createService(TradeService.class)
                .getRefundBySourceOrder(tradeNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<SelfFetchCodeBO> getSelfFetchCode(String tradeNo) {
        return NetFactory.createService(TradeService.class)
                .getSelfFetchSource(tradeNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The literal "APP" is sent as the second argument of every express query.
     */
    public Observable<NormalLogisticBO> getNormalLogistic(String orderNo) {
        return NetFactory.createService(TradeService.class)
                .getExpressInfo(orderNo, "APP")
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<BooleanResponseVO> updateLaterReceive(String orderNo) {
        return NetFactory.createService(TradeService.class)
                .updateLaterReceive(orderNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The values 1, 1 and 0 are fixed arguments sent on every call. A raw NetCarmenListTransformer
     * produces the VerifyCardRecordVO list.
     */
    public Observable<List<VerifyCardRecordVO>> getVerifyCardRecords(String orderNo) {
        return NetFactory.createService(TradeService.class)
                .listVirtualTicketRecords(orderNo, 1, 1, 0)
                .compose(new NetCarmenListTransformer());
    }

    /**
     * This asks for the created, payment, buyer_message and orders fields, passed as one
     * comma-separated string.
     */
    public Observable<VerifyVirtualVO> getVirtualVerify(String orderNo) {
        return NetFactory.createService(TradeService.class)
                .getVirtualCode(orderNo, "created,payment,buyer_message,orders")
                .compose(new NetCarmenObjectTransformer<>());
    }
}
