package com.youzan.retail.trade.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.trade.vo.RefundAddressListVO;
import com.youzan.retail.trade.vo.RefundAddressVO;
import com.youzan.retail.trade.vo.RefundAgreeRejectVO;
import com.youzan.retail.trade.vo.RefundConsultVO;
import com.youzan.retail.trade.vo.RefundDetailVO;
import com.youzan.retail.trade.vo.RefundWhereMoneyVO;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 售后服务
 */
public interface RefundService {


    /**
     * 同意退款申请
     *
     * @param refundId 退款ID
     * @return 同意退款结果
     */
    @GET("youzan.trade.refund/3.0.0/agree")
    Observable<NetCarmenObjectResponse<RefundAgreeRejectVO>> agreeRefund(@Query("version") long version, @Query("refund_id") String refundId);


    /**
     * 拒绝退款申请
     *
     * @param refundId 退款ID
     * @return 拒绝退款申请
     */
    @GET("youzan.trade.refund/3.0.0/refuse")
    Observable<NetCarmenObjectResponse<RefundAgreeRejectVO>> refuseRefund(@Query("version") long version, @Query("remark") String remark, @Query("refund_id") String refundId);

    /**
     * 同意退货申请
     *
     * @return 同意退货申请结果
     */
    @GET("youzan.trade.returngoods/3.0.0/agree")
    Observable<NetCarmenObjectResponse<RefundAgreeRejectVO>> agreeReturnGoods(@Query("version") long version, @Query("tel") String tel,
                                                                              @Query("remark") String remark, @Query("refund_id") String refundId,
                                                                              @Query("post") long post, @Query("name") String name,
                                                                              @Query("mobile") String mobile, @Query("address") String address);

    /**
     * 拒绝退货申请
     *
     * @return 拒绝退货申请
     */
    @GET("youzan.trade.returngoods/3.0.0/refuse")
    Observable<NetCarmenObjectResponse<RefundAgreeRejectVO>> refuseReturnGoods(@Query("version") long version, @Query("remark") String remark, @Query("refund_id") String refundId);

    /**
     * 退款资金去向
     *
     * @param orderNo 交易编号
     * @return 退款去向数据
     */
    @GET("youzan.retail.trade.ordermanager.refund/1.0.0/fundlist")
    Observable<NetCarmenObjectResponse<RefundWhereMoneyVO>> getRefundFundList(@Query("order_no") String orderNo);

    /**
     * 向买家发送消息或留言
     *
     * @param refundId 退款号
     * @param operatorId 操作人id
     * @param content 留言内容
     * @param attachmentsJson 关联图片路径
     * @return 留言结果
     */
    @POST("youzan.trade.refund.insert/1.0.0/sellermessage")
    Observable<NetCarmenObjectResponse<Boolean>> sendSellerMessage(@Query("refund_id") String refundId, @Query("operator_id") long operatorId, @Query("content") String content, @Query("attachments_json") String attachmentsJson);


    /**
     * 售后订单busi接口 无寄回信息
     *
     * @param orderNo 交易编号
     * @param refundId 退款号
     * @return 售后订单详情信息
     */
    @GET("youzan.retail.trade.ordermanager.refund/1.0.0/refunddetail")
    Observable<NetCarmenObjectResponse<RefundDetailVO>> getRefundDetail(@Query("order_no") String orderNo, @Query("refund_id") String refundId);


    /**
     * 创建售后地址
     *
     * @param province 省份
     * @param city 市
     * @param area 区
     * @param address 详细地址
     * @param contactName 联系人姓名
     * @param mobile 电话
     * @param regionId 省市区代码组合
     * @return 售后地址对象
     */
    @GET("youzan.shop.address/3.0.0/create")
    Observable<NetCarmenObjectResponse<RefundAddressVO>> createAddress(@Query("province") String province, @Query("city") String city, @Query("area") String area,
                                                                       @Query("address") String address, @Query("contact_name") String contactName, @Query("mobile") String mobile,
                                                                       @Query("region_id") String regionId, @Query("is_return") int isReturn, @Query("is_return_default") int isReturnDefault,
                                                                       @Query("is_invoice") int isInvoice, @Query("is_invoice_default") int isInvoiceDefault);

    /**
     * 售后地址列表
     *
     * @return 售后地址列表
     */
    @GET("youzan.shop.address/3.0.0/list")
    Observable<NetCarmenObjectResponse<RefundAddressListVO>> getAddressList(@Query("type") String type);

    /**
     * 页面三列bi接口
     *
     * @param orderNo 交易编号
     * @return 页面三列数据
     */
    @GET("youzan.retail.trade.ordermanager.refund/1.0.0/refunddetail")
    Observable<NetCarmenObjectResponse<RefundConsultVO>> getRefundConsult(@Query("order_no") String orderNo, @Query("refund_id") String refundId);

}
