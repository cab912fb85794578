/*
 * Wraps the requests for prepaid card rules, signing status, receipts and order creation. Each
 * method builds a PrepayService through NetFactory and composes NetCarmenObjectTransformer, so
 * callers receive the payload object instead of the response wrapper.
 */
package com.youzan.retail.prepay.service;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.RuleDetailBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.bo.ToBSignBO;
import com.youzan.retail.prepay.bo.ToCSignBO;
import com.youzan.retail.prepay.service.retrofit.PrepayService;

import rx.Observable;

public class PrepayTask {

    // 获取商家签约状态
    public Observable<ToBSignBO> getToBSign() {
        return NetFactory.createService(PrepayService.class)
                .getToBSign()
                .compose(new NetCarmenObjectTransformer<>());
    }

    // 获取规则列表
    public Observable<RuleListBO> getRuleList(int pageSize, int pageNo) {
        // pageSize goes to page_size and pageNo to page, in that argument order.
        return NetFactory.createService(PrepayService.class)
                .findRules(pageSize, pageNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    // 获取规则详情
    public Observable<RuleDetailBO> getRuleDetail(long skuId) {
        // The primitive skuId is boxed into the Long that the service method takes.
        return NetFactory.createService(PrepayService.class)
                .getRuleDetail(skuId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    // 获取档主的签约状态
    public Observable<ToCSignBO> getToCSign(Long buyerId) {
        // Despite its read-style name this sends the signprotocol POST; buyerId is a Long here,
        // while the pay calls take the buyer as a String.
        return NetFactory.createService(PrepayService.class)
                .signProtocol(buyerId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 获取回执
     *
     * @param rechargeNo 业务订单号
     */
    public Observable<Object> getReceipt(String rechargeNo) {
        // The payload type is Object, so callers receive the receipt without a typed model.
        return NetFactory.createService(PrepayService.class)
                .getReceipt(rechargeNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 创建储值订单
     */
    public Observable<PrepayOrderBO> createOrder(String ruleVersion, String ruleNo, long payAmount, String buyerId) {
        // Cashier name and phone are read from local settings at call time and sent as
        // cashier_name and cashier_phone.
        String account = RetailSettings.getString(RetailSettings.nickName);
        String mobile = RetailSettings.getString(RetailSettings.accountMobile);
        // Channel type is fixed at 20 for every order created here.
        return NetFactory.createService(PrepayService.class)
                .createOrder(ruleVersion, ruleNo, payAmount, 20, buyerId, account, mobile)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
