/*
 * Retrofit declarations for order search, detail, refund, price, memo, star, logistics, self-fetch
 * and virtual-code endpoints, each mapped to a relative path. Single results come wrapped in
 * NetCarmenObjectResponse, lists in NetCarmenListResponse, and the paged search in
 * NetCarmenItemsResponse. Every method except syncOfflineOrders sends its values as query
 * parameters, including the POST cancelBill. syncOfflineOrders alone sends a form-encoded body.
 * The interface keeps no state, and each method returns an Rx Observable for a single request.
 */
package com.youzan.retail.trade.service;

import com.youzan.mobile.zannet.response.NetCarmenListResponse;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetCarmenItemsResponse;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.retail.trade.bo.PeriodLogisticsBO;
import com.youzan.retail.trade.bo.SelfFetchCodeBO;
import com.youzan.retail.trade.bo.SelfFetchRecordBO;
import com.youzan.retail.trade.vo.BooleanResponseVO;
import com.youzan.retail.trade.vo.OfflineSaleOrderSynResult;
import com.youzan.retail.trade.vo.RefundGoods;
import com.youzan.retail.trade.vo.RefundOrderVO;
import com.youzan.retail.trade.vo.SaleOrderVO;
import com.youzan.retail.trade.vo.VerifyCardRecordVO;
import com.youzan.retail.trade.vo.VerifyVirtualVO;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeService {

    @GET("youzan.retail.trademanager.order/1.0.0/search")
    Observable<NetCarmenItemsResponse<List<NewTradeBO>>> searchTrades(@Query("page_no") Integer pageNo, @Query("page_size") Integer pageSize,
                                                                      @Query("buy_way") Long buyWay, @Query("cashier_id") Long cashierId
            , @Query("store_id") Long storeId, @Query("start_time") Long startTime, @Query("end_time") Long endTime, @Query("express_type") Long expressType
            , @Query("has_star") Boolean hasStar, @Query("order_state") Long orderState, @Query("order_type") Long orderType
            , @Query("feedback_state") Long feedbackState, @Query("sale_way") Long saleWay, @Query("search_field") String searchField
            , @Query("plan_express_time") Long planExpressTime, @Query("delivery_start_time") Long deliveryStartTime, @Query("delivery_end_time") Long deliveryEndTime
    );

    /**
     * The order number is the only key for the detail lookup.
     */
    @GET("youzan.retail.trade.order/1.0.0/detail")
    Observable<NetCarmenObjectResponse<SaleOrderVO>> getTradeDetail(@Query("order_no") String orderNo);

    /**
     * star is a primitive int, so it is always sent.
     */
    @GET("youzan.trade.star/3.0.0/update")
    Observable<NetCarmenObjectResponse<BooleanResponseVO>> updateStar(@Query("tid") String tid, @Query("star") int star);

    /**
     * 订单 流程关闭
     * @param tid 订单号
     * @param closeReason 关闭原因
     * @param seller 是否是卖家发起退款 1-是 0-否
     * @return  Observable<NetCarmenObjectResponse<BooleanResponseVO>>
     */
    @POST("youzan.retail.trade.bill.cancel/1.0.0/get")
    Observable<NetCarmenObjectResponse<BooleanResponseVO>> cancelBill(@Query("tid") String tid, @Query("close_reason") int closeReason, @Query("seller") int seller);

    /**
     * pageNo, isShowAll and isPaging are primitives, so all three are always sent as numbers.
     */
    @GET("youzan.trade.virtualticket.record.list/3.0.0/get")
    Observable<NetCarmenListResponse<List<VerifyCardRecordVO>>> listVirtualTicketRecords(@Query("order_no") String orderNo,
                                                                                               @Query("page_no") int pageNo,
                                                                                               @Query("is_show_all") int isShowAll,
                                                                                               @Query("is_paging") int isPaging);

    /**
     * issue is boxed, so passing null leaves it out of the query entirely.
     */
    @GET("youzan.logistics.online.period/1.0.0/calendar")
    Observable<NetCarmenObjectResponse<PeriodLogisticsBO>> getPeriodLogistics(@Query("order_no") String orderNo, @Query("issue") Integer issue);

    /**
     * The version is a String here, unlike the long version parameters of the refund endpoints.
     */
    @GET("youzan.retail.trademanager.order/1.0.0/get")
    Observable<NetCarmenObjectResponse<NewTradeBO>> getNewTrade(@Query("version") String version, @Query("order_no") String orderNo);

    /**
     * 创建退单
     * @param operatorId 操作人 id
     * @param operatorName 名称
     * @param refundType 1-退款；2-售后
     * @param returnType 订单流程关闭; 2-售后退款; 3-售后退货
     * @param refundFee 退款金额。单位：分
     * @param sourceOrderNo 售后源订单号
     * @param reason 原因说明
     * @param reasonCode 原因码，1-由于团购成功，所以该单退款
     * @param remark 备注
     * @param refundOrderItems 退单详情请求
     * @param mode refund_type = 3, mode：1-售后入口发起申请，2-被动同步
     * @return 返回退单id
     */
    @GET("youzan.retail.trade.refund/1.0.0/create")
    Observable<NetCarmenObjectResponse<RefundOrderVO>> createRefund(@Query("operator_id")String operatorId, @Query("operator_name") String operatorName
            , @Query("refund_type") int refundType, @Query("return_type") int returnType
            , @Query("refund_fee") long refundFee, @Query("source_order_no") String sourceOrderNo
            , @Query("reason") String reason, @Query("reason_code") int reasonCode
            , @Query("remark") String remark, @Query("refund_order_items") String refundOrderItems, @Query("mode") int mode);

    /**
     * 修改价格
     * @param tid 交易编号
     * @param price_change 调整金额
     * @param post_fee 调整后的运费
     * @param is_allow_preference 该笔交易后续的卖家操作是否需要添加这次 ‘改价的记录’ 来进行计算 1需要 0不需要
     * @return 接口结果
     */
    @GET("youzan.retail.trade.price/1.0.0/update")
    Observable<NetCarmenObjectResponse<BooleanResponseVO>> updatePrice(@Query("tid") String tid, @Query("price_change") String price_change,
                                                                       @Query("post_fee") String post_fee, @Query("is_allow_preference") int is_allow_preference);

    /**
     * withVerifyPerson is sent as "true" or "false", and fields is passed through as a single
     * string.
     */
    @GET("youzan.trade.selffetchcode/3.0.0/get")
    Observable<NetCarmenObjectResponse<SelfFetchRecordBO>> getSelfFetchRecord(@Query("code") String code, @Query("fields") String fields,
                                                                              @Query("with_verify_person") boolean withVerifyPerson);

    /**
     * The remaining refundable goods come back as a list in the list envelope, not the object
     * envelope.
     */
    @GET("youzan.retail.trade.refund.remain/1.0.0/list")
    Observable<NetCarmenListResponse<List<RefundGoods>>> listRemainRefundGoods(@Query("order_no") String orderNo);

    /**
     * 订单物流信息列表
     * @param orderNo 订单号
     * @param requestFrom 请求来源 0:微小店,1:sam后台
     * @return 物流列表信息
     */
    @GET("youzan.retail.trademanager.order.expressinfo/1.0.0/get")
    Observable<NetCarmenObjectResponse<NormalLogisticBO>> getExpressInfo(@Query("order_no") String orderNo, @Query("request_from") String requestFrom);

    /**
     * This looks a refund up by its source order and returns the same RefundOrderVO type that
     * createRefund yields.
     */
    @GET("youzan.retail.trade.refund/1.0.0/get")
    Observable<NetCarmenObjectResponse<RefundOrderVO>> getRefundBySourceOrder(@Query("source_order_no") String sourceOrderNo);

    /**
     * The memo travels in the query string, where Retrofit URL-encodes it.
     */
    @GET("youzan.retail.trade.memo/1.0.0/update")
    Observable<NetCarmenObjectResponse<BooleanResponseVO>> updateMemo(@Query("tid") String tid, @Query("memo") String memo);

    /**
     * The caller must serialize all orders into the single form field order_init_infos, and
     * nothing here builds or checks that string.
     */
    @FormUrlEncoded
    @POST("youzan.retail.trade.order/1.0.0/syn")
    Observable<NetCarmenObjectResponse<OfflineSaleOrderSynResult>> syncOfflineOrders(@Field("order_init_infos") String orders);

    /**
     * Like getSelfFetchRecord, this takes a code plus a fields string, but it returns a
     * VerifyVirtualVO.
     */
    @GET("youzan.trade.virtualcode/3.0.0/get")
    Observable<NetCarmenObjectResponse<VerifyVirtualVO>> getVirtualCode(@Query("code") String code,
                                                                        @Query("fields") String fields);

    /**
     * The self-fetch source is looked up by tid alone.
     */
    @GET("youzan.trade.selffetchcode.source/3.0.0/get")
    Observable<NetCarmenObjectResponse<SelfFetchCodeBO>> getSelfFetchSource(@Query("tid") String tid);

    /**
     * 更新延后收货
     * @param orderNo 交易编号
     * @return 更新结果
     */
    @GET("youzan.retail.trade.later.receive/1.0.0/update")
    Observable<NetCarmenObjectResponse<BooleanResponseVO>> updateLaterReceive(@Query("tid") String orderNo);

}
