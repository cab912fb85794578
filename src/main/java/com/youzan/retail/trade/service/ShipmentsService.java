package com.youzan.retail.trade.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.trade.bo.DelayListBO;
import com.youzan.retail.trade.bo.ExpressCompanyBO;
import com.youzan.retail.trade.bo.ShipmentsBO;
import com.youzan.retail.trade.bo.ShipmentsExpressResultBO;
import com.youzan.retail.trade.bo.ShipmentsFeeBO;
import com.youzan.retail.trade.bo.ShipmentsWithoutCodeBO;
import com.youzan.retail.trade.vo.BooleanResponseVO;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit interface for logistics calls; form-encoded POSTs send their arguments as form fields,
 * not query parameters.
 */
public interface ShipmentsService {

    /**
     * 物流公司列表
     * @return 物流公司列表
     */
    @GET("kdt.logistics.express.map/1.0.0/get")
    Observable<NetCarmenObjectResponse<ExpressCompanyBO>> getExpressCompanies();

    /**
     * 获取发货弹窗信息
     * @param kdtId 店铺Id
     * @param orderNo 交易编号
     * @return 发货弹窗信息
     */
    @FormUrlEncoded
    @POST("youzan.logistics.online.shiiping/1.0.0/popups")
    Observable<NetCarmenObjectResponse<ShipmentsBO>> getShipmentsPopups(@Field("kdt_id") long kdtId, @Field("order_no") String orderNo);

    /**
     * 获取运费信息
     *
     * @param kdtId 店铺Id
     * @param orderNo 交易编号
     * @param pack 发货信息
     * @return 运费信息
     */
    @FormUrlEncoded
    @POST("youzan.logistics.fee/1.0.0/get")
    Observable<NetCarmenObjectResponse<ShipmentsFeeBO>> getShipmentsFee(@Field("kdt_id") long kdtId, @Field("order_no") String orderNo, @Field("pack") String pack);

    /**
     * 获取延期发货信息
     *
     * @param tid 交易编号
     * @param issue 是否分期 1-非分期
     * @return 延期发货商品列表
     */
    @FormUrlEncoded
    @POST("youzan.logistics.online.delaylist/1.0.0/get")
    Observable<NetCarmenObjectResponse<List<DelayListBO.DelayEntity>>> getDelayList(@Field("tid") String tid, @Field("issue") int issue);

    /**
     * 延期发货请求
     *
     * @param tid 交易编号
     * @param issue 是否分期 1-非分期
     * @param delayIssue 延期至
     * @return 延期发货请求结果
     */
    @FormUrlEncoded
    @POST("youzan.logistics.online/3.0.0/delay")
    Observable<NetCarmenObjectResponse<BooleanResponseVO>> delayShipments(@Field("tid") String tid, @Field("issue") int issue, @Field("delay_issue") int delayIssue);

    /**
     * 平台发货，创建物流订单id
     *
     * @param orderNo 交易编号
     * @param useExpress 是否使用物流单号
     * @param source 发货来源 0
     * @param itemIds 商品ids
     * @param extendParam 额外参数 {"sentName":"发货人姓名","sentUserId":"发货人ID","sentPhone":"发货人电话"}
     * @return 创建结果
     */
    @FormUrlEncoded
    @POST("youzan.logistics.online/3.0.0/express")
    Observable<NetCarmenObjectResponse<ShipmentsExpressResultBO>> createExpressShipments(@Field("order_no") String orderNo, @Field("use_express") String useExpress,
                                                                                         @Field("source") int source, @Field("item_ids") String itemIds, @Field("extend_param") String extendParam);

    /**
     * 申请自提码
     *
     * @param code  自提码
     * @param extraInfo 额外参数 json
     */
    @FormUrlEncoded
    @POST("youzan.trade.selffetchcode/3.0.0/apply")
    Observable<NetCarmenObjectResponse<BooleanResponseVO>> applySelfFetchCode(@Field("user_id") String userId, @Field("code") String code, @Field("extra_info") String extraInfo);

    /**
     * 填单号发货
     *
     * @param orderNo 交易编号
     * @param useExpress 是否使用物流单号
     * @param expressId 物流公司id
     * @param expressNo 快递单号
     * @param source 发货来源 0
     * @param itemIds 商品ids
     * @param extendParam 额外参数 {"sentName":"发货人姓名","sentUserId":"发货人ID","sentPhone":"发货人电话"}
     * @return 创建结果
     */
    @FormUrlEncoded
    @POST("youzan.logistics.online/3.0.0/express")
    Observable<NetCarmenObjectResponse<ShipmentsExpressResultBO>> createExpressShipmentsWithExpressNo(@Field("order_no") String orderNo, @Field("use_express") String useExpress,
                                                                                                      @Field("express_id") String expressId, @Field("express_no") String expressNo,
                                                                                                      @Field("source") int source, @Field("item_ids") String itemIds, @Field("extend_param") String extendParam);

    /**
     * Every field is a string and the response is left untyped as Object; the caller fixes source,
     * send_type, position_source, issue and channel to constant values.
     */
    @FormUrlEncoded
    @POST("youzan.logistics.online.delivery/2.0.0/get")
    Observable<NetCarmenObjectResponse<Object>> getDeliveryInfo(@Field("tid") String tid, @Field("store_id") String storeId, @Field("source") String source, @Field("send_type") String sendType
            , @Field("position_source") String position_source, @Field("pack_weight") String pack_weight, @Field("issue") String issue, @Field("goods_param_list") String goods_param_list
            , @Field("channel") String channel, @Field("extra") String extra);

    /**
     * Marks a self-fetch order as handled without a pickup code; userId identifies the operator.
     */
    @FormUrlEncoded
    @POST("youzan.trade.selffetch.withoutcode/3.0.0/update")
    Observable<NetCarmenObjectResponse<ShipmentsWithoutCodeBO>> updateWithoutCode(@Field("user_id") String userId, @Field("order_no") String orderNo, @Field("extra_info") String extraInfo);
}
