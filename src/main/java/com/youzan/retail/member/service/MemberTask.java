/*
 * Wraps each MemberService HTTP binding in a method that returns an RxJava Observable of the bare
 * business object or list, not the raw response envelope. Every method gets the service from
 * NetFactory.createService and composes one of three transformers: the items transformer for list
 * endpoints, the object transformer for single objects, and the empty-response transformer for
 * four single-object endpoints. The class holds no fields, so its methods need no call order. A
 * few methods pick between two endpoint bindings or fill in fixed query values before delegating.
 */
package com.youzan.retail.member.service;

import android.text.TextUtils;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenEmptyResponseTransformer;
import com.youzan.retail.common.http.transformer.NetCarmenItemsTransformer;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.member.bo.ConsumePointsBO;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.bo.CustomerBaseInfoBO;
import com.youzan.retail.member.bo.CustomerListBO;
import com.youzan.retail.member.bo.MemberBO;
import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.bo.MemberCardItemBO;
import com.youzan.retail.member.bo.MemberCardListBO;
import com.youzan.retail.member.bo.MemberDetailBO;
import com.youzan.retail.member.bo.MemberPointsBO;
import com.youzan.retail.member.bo.MemberUidBO;
import com.youzan.retail.member.bo.PrepayBalanceBO;
import com.youzan.retail.member.bo.RechargeItemBO;
import com.youzan.retail.member.bo.ShopCouponBO;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.bo.ValueCardVersionRouteBO;
import com.youzan.retail.member.constants.MemberGender;
import com.youzan.retail.member.service.retrofit.MemberService;

import java.util.List;

import rx.Observable;

/**
 * Page arguments are not in one order across methods. fetchMemberCards, fetchShopCoupons and
 * fetchPointsRules take pageNo first, while the recharge, customer-search and consume-points
 * methods take pageSize first. Because both are int, a swapped call still compiles.
 */
public class MemberTask {

    /**
     * 判断店铺是否是流转后的旧店
     *
     * @return 储值卡版本 (old：旧版，new：新版)
     */
    public Observable<ValueCardVersionRouteBO> fetchValueCardVersionRoute() {
        // The service is requested on every call instead of being kept in a field, and every
        // method here does the same.
        MemberService service = NetFactory.createService(MemberService.class);
        // compose with the object transformer is what makes the stream typed as the bare
        // ValueCardVersionRouteBO instead of its NetCarmenObjectResponse envelope.
        return service.fetchValueCardVersionRoute().compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 小店中关于第三方开卡的部分数据
     *
     * @param pageNo   页码
     * @param pageSize 页大小
     * @return 第三方开卡结果列表
     */
    public Observable<List<MemberCardBO>> fetchMemberCards(int pageNo, int pageSize) {
        MemberService service = NetFactory.createService(MemberService.class);
        // The items transformer turns the NetCarmenItemsResponse envelope into the
        // List<MemberCardBO> that callers receive.
        return service.fetchMemberCards(pageNo, pageSize).compose(new NetCarmenItemsTransformer<>());
    }

    /**
     * 获取该店铺下的所有优惠券和折扣
     *
     * @param pageNo          页码
     * @param pageSize        页大小
     * @param displayDiscount (eg, 1：优惠券, 2：动态码优惠券, 4：会员折扣)
     * @param displayDynamic  (eg, 1：仅获取动态码以外的优惠券, 2：动态码优惠券, 3：优惠券)
     * @return 优惠券
     */
    public Observable<List<ShopCouponBO>> fetchShopCoupons(int pageNo, int pageSize, int displayDiscount, int displayDynamic) {
        MemberService service = NetFactory.createService(MemberService.class);
        // Both display flags are forwarded as given, with no range check; the accepted codes are
        // only those documented above.
        return service.fetchShopCoupons(pageNo, pageSize, displayDiscount, displayDynamic).compose(
                new NetCarmenItemsTransformer<>());
    }

    /**
     * 获取会员储值订单数据
     *
     * @param pageSize 页大小
     * @param pageNo   页码
     * @param type     储值类型
     * @param buyerId  买家id
     * @return 会员储值信息
     */
    public Observable<List<RechargeItemBO>> fetchRechargeItemsByType(int pageSize, int pageNo, int type, long buyerId) {
        MemberService service = NetFactory.createService(MemberService.class);
        // This call sends a type filter, and fetchRechargeItemsByBuyer calls the same endpoint
        // path without one.
        return service.fetchRechargeItemsByType(pageSize, pageNo, type, buyerId)
                .compose(new NetCarmenItemsTransformer<>());
    }

    /**
     * Same recharge-record query as fetchRechargeItemsByType, but the request carries no type
     * parameter at all.
     */
    public Observable<List<RechargeItemBO>> fetchRechargeItemsByBuyer(int pageSize, int pageNo, long buyerId) {
        MemberService service = NetFactory.createService(MemberService.class);
        return service.fetchRechargeItemsByBuyer(pageSize, pageNo, buyerId)
                .compose(new NetCarmenItemsTransformer<>());
    }

    /**
     * 在给订单改价、管理会员时候需要获得买家信息。
     * 本接口查询两个数据，一个是用户本身的基本信息，一个是用户拥有的会员卡张数
     *
     * @param pageSize 页大小
     * @param pageNo   页码
     * @param keyword  用户关键字
     * @return 会员信息
     */
    public Observable<List<CustomerListBO>> searchCustomers(int pageSize, int pageNo, String keyword) {
        // TextUtils.isEmpty is true for both null and "". For example, keyword "" with pageSize 20
        // and pageNo 1 calls listCustomers(20, 1), while "ab" goes to searchCustomers(20, 1,
        // "ab").
        if (TextUtils.isEmpty(keyword)) {
            return NetFactory.createService(MemberService.class).listCustomers(pageSize, pageNo)
                    .compose(new NetCarmenItemsTransformer<>());
        } else {
            return NetFactory.createService(MemberService.class).searchCustomers(pageSize, pageNo, keyword)
                    .compose(new NetCarmenItemsTransformer<>());
        }
    }

    /**
     * 获取用户详情
     *
     * @param buyerId 用户id
     * @return 用户信息
     */
    public Observable<MemberDetailBO> fetchMemberDetail(long buyerId) {
        // The version query value is fixed to "2.0.0", matching the path's 2.0.0 segment, so
        // callers supply only the buyer id.
        return NetFactory.createService(MemberService.class).fetchMemberDetail(buyerId, "2.0.0")
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 获取用户的优惠券信息
     *
     * @param displayDiscount 显示折扣
     * @param displayDynamic  显示动态码
     * @return 优惠券列表
     */
    public Observable<List<CouponBO>> fetchMemberCoupons(long buyerId, int displayDiscount, int displayDynamic) {
        // The long buyerId is boxed into the interface's Long parameter, so on this path it is
        // never null and buyer_id is always sent.
        return NetFactory.createService(MemberService.class).fetchMemberCoupons(buyerId, displayDiscount, displayDynamic)
                .compose(new NetCarmenItemsTransformer<>());
    }

    /**
     * 编辑会员的备注或者基本信息
     *
     * @param memberBO 会员信息
     * @return 用户详情
     */
    public Observable<UserInfoBO> updateMember(MemberBO memberBO) {
        // Seven MemberBO fields are copied positionally into query parameters. memberBO must not
        // be null, and mobile is not sent, unlike createCustomerFromMember, which sends mobile but
        // not buyerId.
        return NetFactory.createService(MemberService.class).updateCustomer(memberBO.remark, memberBO.name, memberBO.gender,
                memberBO.cardAliases, memberBO.buyerId, memberBO.birthday, memberBO.areaCode)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 获取储值余额信息
     *
     * @param buyerId 用户Id
     */
    public Observable<PrepayBalanceBO> fetchPrepayBalance(Long buyerId) {
        // buyerId is a boxed Long. If it is null, Retrofit leaves buyer_id out of the request
        // instead of failing here.
        return NetFactory.createService(MemberService.class).fetchPrepayBalance(buyerId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 获取会员信息
     *
     * @param keyword 关键字(电话号码或会员卡)
     */
    public Observable<UserInfoBO> searchCustomerByKeyword(String keyword) {
        // Uses the empty-response transformer instead of the object transformer, yet the stream is
        // still typed as UserInfoBO.
        return NetFactory.createService(MemberService.class).searchCustomerByKeyword(keyword)
                .compose(new NetCarmenEmptyResponseTransformer<>());
    }

    /**
     * 创建用户
     *
     * @param mobile      手机号
     * @param gender      性别
     * @param birthday    生日
     * @param cardAliases 会员卡
     * @param name        姓名
     * @return 用户信息
     */
    public Observable<UserInfoBO> createCustomer(String mobile, int gender, String birthday, String cardAliases, String name) {
        // gender goes out as the raw int, whereas createMemberByMobile converts it to a name
        // string first.
        return NetFactory.createService(MemberService.class).createCustomer(mobile, gender, birthday, cardAliases, name)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 根据手机号创建会员
     *
     * @param name     姓名
     * @param mobile   手机号
     * @param level    会员等级
     * @param gender   性别
     * @param birthday 生日
     * @param salesId  业务员Id(可以为空)
     * @return 会员Id
     */
    public Observable<MemberUidBO> createMemberByMobile(String name, String mobile, int level, int gender,
                                                        String birthday, String salesId) {
        // A null or empty salesId selects the plain binding, and any other value selects the
        // binding that adds three sales parameters.
        if (TextUtils.isEmpty(salesId)) {
            // MemberGender.genderName converts the int gender into the String that the member
            // endpoint's gender parameter takes.
            return NetFactory.createService(MemberService.class)
                    .createMemberByMobile(name, mobile, level, MemberGender.genderName(gender), birthday)
                    .compose(new NetCarmenEmptyResponseTransformer<>());
        } else {
            // The channel "retail" and the source "retailSales" are literals sent with every
            // non-empty salesId; only salesId varies between calls.
            return NetFactory.createService(MemberService.class)
                    .createMemberWithSales(name, mobile, level, MemberGender.genderName(gender),
                            birthday, "retail", salesId, "retailSales")
                    .compose(new NetCarmenEmptyResponseTransformer<>());
        }
    }

    /**
     * 获取会员开启状态
     * @return 会员是否开启
     */
    public Observable<Boolean> fetchWhitelistStatus() {
        return NetFactory.createService(MemberService.class).fetchWhitelistStatus()
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 获取积分规则列表
     * @return 积分规则列表
     */
    public Observable<List<MemberPointsBO>> fetchPointsRules(int pageNo, int pageSize) {
        // Here pageNo precedes pageSize, matching the interface's parameter order.
        return NetFactory.createService(MemberService.class).fetchPointsRules(pageNo, pageSize)
                .compose(new NetCarmenItemsTransformer<>());
    }

    /**
     * 获取会员消费积分列表
     * @param pageSize  页大小
     * @param pageNo  页码
     * @param buyerId 会员ID
     */
    public Observable<List<ConsumePointsBO>> fetchConsumePointsChanges(int pageSize, int pageNo, long buyerId) {
        return NetFactory.createService(MemberService.class).fetchConsumePointsChanges(pageSize, pageNo, buyerId)
                .compose(new NetCarmenItemsTransformer<>());
    }

    public Observable<CustomerBaseInfoBO> fetchCustomerBaseInfo(long buyerId) {
        return NetFactory.createService(MemberService.class).fetchCustomerBaseInfo(buyerId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Uses the same create path as createCustomer, but also sends remark and areaCode from the
     * MemberBO. memberBO must not be null.
     */
    public Observable<UserInfoBO> createCustomerFromMember(MemberBO memberBO) {
        return NetFactory.createService(MemberService.class).createCustomerWithMobile(memberBO.mobile, memberBO.remark,
                memberBO.name, memberBO.gender, memberBO.cardAliases, memberBO.birthday, memberBO.areaCode)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 根据核销码检查优惠券
     */
    public Observable<CouponBO> fetchCouponByVerifyCode(String verifyCode){
        // Both display flags are pinned to 1, so callers cannot set display_discount or
        // display_dynamic for a verify-code lookup.
        return NetFactory.createService(MemberService.class).fetchCouponByVerifyCode(verifyCode, 1, 1)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Takes no arguments and unwraps the result through the empty-response transformer.
     */
    public Observable<MemberCardListBO> fetchMemberCardLevels() {
        return NetFactory.createService(MemberService.class).fetchMemberCardLevels()
                .compose(new NetCarmenEmptyResponseTransformer<>());
    }

    /**
     * buyerId is a String here, unlike the long ids used elsewhere in this class. The Boolean
     * result is unwrapped from an object envelope.
     */
    public Observable<Boolean> refreshMemberLevel(String buyerId) {
        return NetFactory.createService(MemberService.class).refreshMemberLevel(buyerId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Keyed by yzUid rather than a buyer id, and unwrapped through the empty-response transformer.
     */
    public Observable<MemberCardItemBO> fetchMemberCardItem(String yzUid) {
        return NetFactory.createService(MemberService.class).fetchMemberCardItem(yzUid)
                .compose(new NetCarmenEmptyResponseTransformer<>());
    }
}
