/*
 * Each public method asks NetFactory for a RefundService proxy, calls the endpoint of the same
 * name, and composes NetCarmenObjectTransformer so callers get the bare payload instead of the
 * NetCarmenObjectResponse envelope. The class holds no fields, so calls share no state and may be
 * made in any order. Most methods pass their arguments through unchanged. The two exceptions are
 * getReturnAddressList, which fixes the address type, and createAddress, which fixes the four
 * return and invoice flags.
 */
package com.youzan.retail.trade.service;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.trade.vo.RefundAddressListVO;
import com.youzan.retail.trade.vo.RefundAddressVO;
import com.youzan.retail.trade.vo.RefundAgreeRejectVO;
import com.youzan.retail.trade.vo.RefundConsultVO;
import com.youzan.retail.trade.vo.RefundDetailVO;
import com.youzan.retail.trade.vo.RefundWhereMoneyVO;

import rx.Observable;

/**
 * 售后服务task
 */
public class RefundTask {


    /**
     * 获取售后退货地址列表
     */
    public Observable<RefundAddressListVO> getReturnAddressList() {
        // The literal "return" is the type filter, so this list is limited to return addresses;
        // other address kinds need a direct RefundService call.
        return NetFactory.createService(RefundService.class)
                .getAddressList("return")
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 同意退款申请
     *
     * @param refundId 退款ID
     * @return 同意退款申请结果
     */
    public Observable<RefundAgreeRejectVO> agreeRefund(long version, String refundId) {
        // The version is forwarded untouched, so callers must supply the one they last read for
        // this refund.
        return NetFactory.createService(RefundService.class)
                .agreeRefund(version, refundId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 拒绝退款申请
     *
     * @param refundId 退款ID
     * @return 拒绝退款申请结果
     */
    public Observable<RefundAgreeRejectVO> refuseRefund(long version, String remark, String refundId) {
        // The remark is sent as a query parameter and is not checked here for null or empty text.
        return NetFactory.createService(RefundService.class)
                .refuseRefund(version, remark, refundId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 同意退货申请
     *
     * @return 同意退货申请结果
     */
    public Observable<RefundAgreeRejectVO> agreeReturnGoods(long version, String tel, String remark, String refundId,
                                                            long post, String name, String mobile, String address) {
        // Arguments go through in the interface's declared order. Five of them are Strings, so
        // swapping two, such as tel and mobile, still compiles but sends the wrong field.
        return NetFactory.createService(RefundService.class)
                .agreeReturnGoods(version, tel, remark, refundId, post, name, mobile, address)
                .compose(new NetCarmenObjectTransformer<>());
    }


    /**
     * 拒绝退货申请
     *
     * @return 拒绝退货申请结果
     */
    public Observable<RefundAgreeRejectVO> refuseReturnGoods(long version, String remark, String refundId) {
        // This mirrors refuseRefund but targets the returngoods endpoint instead of the refund
        // one.
        return NetFactory.createService(RefundService.class)
                .refuseReturnGoods(version, remark, refundId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 退款资金去向
     *
     * @param orderNo 交易编号
     * @return 退款去向数据
     */
    public Observable<RefundWhereMoneyVO> getRefundFundList(String orderNo) {
        // The order number alone selects the fund list, and no refund id is involved.
        return NetFactory.createService(RefundService.class)
                .getRefundFundList(orderNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 向买家发送消息或留言
     *
     * @param refundId   退款号
     * @param operatorId 操作人id
     * @param content    留言内容
     * @param attachmentsJson 关联图片路径
     * @return 发送结果
     */
    public Observable<Boolean> sendSellerMessage(String refundId, long operatorId, String content, String attachmentsJson) {
        // The interface marks this as POST but binds every value with @Query, so content and
        // attachmentsJson travel in the URL. attachmentsJson must already be serialized JSON,
        // since nothing here encodes it.
        return NetFactory.createService(RefundService.class)
                .sendSellerMessage(refundId, operatorId, content, attachmentsJson)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 售后订单busi接口 无寄回信息
     *
     * @param orderNo  交易编号
     * @param refundId 退款号
     * @return 售后订单详情信息
     */
    public Observable<RefundDetailVO> getRefundDetail(String orderNo, String refundId) {
        // The result is a RefundDetailVO for the order and refund pair.
        return NetFactory.createService(RefundService.class)
                .getRefundDetail(orderNo, refundId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 创建售后地址，并设为默认退货地址
     *
     * @param province    省份
     * @param city        市
     * @param area        区
     * @param address     详细地址
     * @param contactName 联系人姓名
     * @param mobile      电话
     * @param regionId    省市区代码组合
     * @return 售后地址对象
     */
    public Observable<RefundAddressVO> createAddress(String province, String city, String area,
                                                     String address, String contactName, String mobile,
                                                     String regionId) {
        // The flags 1, 1, 0, 0 mark the new address as a return address and as the default return
        // address, and mark it as neither an invoice address nor the default invoice address.
        return NetFactory.createService(RefundService.class)
                .createAddress(province, city, area, address, contactName, mobile, regionId,
                        /*退货*/1, /*退货 默认*/1, /*发票*/0, /*发票 默认*/0)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 页面三列bi接口
     *
     * @param orderNo 交易编号
     * @return  三列数据
     */
    public Observable<RefundConsultVO> getRefundConsult(String orderNo, String refundId) {
        // This reaches the same refunddetail path as getRefundDetail with the same two parameters,
        // but parses the payload as RefundConsultVO.
        return NetFactory.createService(RefundService.class)
                .getRefundConsult(orderNo, refundId)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
