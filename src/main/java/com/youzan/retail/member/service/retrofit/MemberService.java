/*
 * Declares the member endpoints as a Retrofit interface, one method per call. Each method is bound
 * with @GET to a relative path, which is resolved against the base URL of the Retrofit instance
 * that implements it. Every argument travels as a @Query name=value pair in the URL, including
 * those of the create, update and refresh calls, since no method takes a request body. Single
 * results are wrapped in NetCarmenObjectResponse and lists in NetCarmenItemsResponse, and
 * MemberTask strips these envelopes. Several paths are bound by two methods with different
 * parameter sets, so a caller can leave a parameter out of the URL entirely.
 */
package com.youzan.retail.member.service.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetCarmenItemsResponse;
import com.youzan.retail.member.bo.ConsumePointsBO;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.bo.CustomerBaseInfoBO;
import com.youzan.retail.member.bo.CustomerListBO;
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

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The customer create path takes mobile, gender, birthday, card_aliases and name, or the same set
 * plus remark and area_code. The member-by-mobile create path takes name, mobile, level, gender
 * and birthday, or the same set plus sales_ch, sales_id and sales_source. gender is an int on the
 * customer endpoints but a String on the member endpoints, so callers must convert it before the
 * member calls. Query names must match the server exactly, because a misspelled name still
 * compiles and silently sends a different key.
 */
public interface MemberService {

    /**
     * 判断店铺是否是流转后的旧店
     *
     * @return 储值卡版本 (old：旧版，new：新版)
     */
    @GET("youzan.retail.trade.cardvoucher.migrateroute/1.0.0/get")
    Observable<NetCarmenObjectResponse<ValueCardVersionRouteBO>> fetchValueCardVersionRoute();

    /**
     * 小店中关于第三方开卡的部分数据
     *
     * @param pageNo   页码
     * @param pageSize 页大小
     * @return 第三方开卡结果列表
     */
    @GET("youzan.retail.trade.scrm.member.tpcard.list/1.0.0/get")
    Observable<NetCarmenItemsResponse<List<MemberCardBO>>> fetchMemberCards(@Query("page_no") int pageNo,
                                                                            @Query("page_size") int pageSize);

    /**
     * 获取该店铺下的所有优惠券和折扣
     *
     * @param pageNo          页码
     * @param pageSize        页大小
     * @param displayDiscount (eg, 1：优惠券, 2：动态码优惠券, 4：会员折扣)
     * @param displayDynamic  (eg, 1：仅获取动态码以外的优惠券, 2：动态码优惠券, 3：优惠券)
     * @return 优惠券
     */
    @GET("youzan.retail.ump.promocard.group.ongoing.withattributetype/1.0.0/find")
    Observable<NetCarmenItemsResponse<List<ShopCouponBO>>> fetchShopCoupons(@Query("page_no") int pageNo,
                                                                            @Query("page_size") int pageSize,
                                                                            @Query("display_discount") int displayDiscount,
                                                                            @Query("display_dynamic") int displayDynamic);

    /**
     * 获取会员储值订单数据
     *
     * @param pageSize 页大小
     * @param pageNo   页码
     * @param type     充值方式
     * @param buyerId  买家id
     * @return 会员储值信息
     */
    @GET("youzan.retail.trade.asset.customer.prepaid.change/1.0.0/list")
    Observable<NetCarmenItemsResponse<List<RechargeItemBO>>> fetchRechargeItemsByType(
            @Query("page_size") int pageSize, @Query("page_no") int pageNo,
            @Query("type") int type, @Query("buyer_id") long buyerId);
    /**
     * Binds the same path as fetchRechargeItemsByType but has no type parameter, so the request
     * carries only page_size, page_no and buyer_id. An int argument cannot be null to drop a key,
     * so a separate binding is the way to omit type. For example, pageSize 20, pageNo 1 and
     * buyerId 5 produce page_size=20&page_no=1&buyer_id=5 with no type key.
     */
    @GET("youzan.retail.trade.asset.customer.prepaid.change/1.0.0/list")
    Observable<NetCarmenItemsResponse<List<RechargeItemBO>>> fetchRechargeItemsByBuyer(
            @Query("page_size") int pageSize, @Query("page_no") int pageNo,
            @Query("buyer_id") long buyerId);

    /**
     * 在给订单改价、管理会员时候需要获得买家信息。
     * 本接口查询两个数据，一个是用户本身的基本信息，一个是用户拥有的会员卡张数
     *
     * @param pageSize 页大小
     * @param pageNo   页码
     * @param keyword  用户关键字
     * @return 会员信息
     */
    @GET("youzan.retail.trade.scrm.customer/1.0.0/find")
    Observable<NetCarmenItemsResponse<List<CustomerListBO>>> searchCustomers(@Query("page_size") int pageSize,
                                                                             @Query("page_no") int pageNo,
                                                                             @Query("keyword") String keyword);


    /**
     * Binds the same customer find path as searchCustomers but never sends a keyword key.
     * MemberTask routes null and empty keywords here. Passing "" to searchCustomers would instead
     * send keyword with an empty value, because Retrofit omits a query only when its value is
     * null. With pageSize 10 and pageNo 2, the query is page_size=10&page_no=2.
     */
    @GET("youzan.retail.trade.scrm.customer/1.0.0/find")
    Observable<NetCarmenItemsResponse<List<CustomerListBO>>> listCustomers(@Query("page_size") int pageSize,
                                                                           @Query("page_no") int pageNo);

    /**
     * 获取用户基本信息
     *
     * @param buyerId 用户id
     * @return 用户信息
     */
    @GET("youzan.retail.trade.scrm.customer.brief.withprofile/1.0.0/get")
    Observable<NetCarmenObjectResponse<CustomerBaseInfoBO>> fetchCustomerBaseInfo(@Query("buyer_id") long buyerId);

    /**
     * 获取用户详情
     *
     * @param buyerId 用户id
     * @return 用户信息
     */
    @GET("youzan.retail.trade.scrm.customer.assets.combination/2.0.0/get")
    Observable<NetCarmenObjectResponse<MemberDetailBO>> fetchMemberDetail(@Query("buyer_id") long buyerId,
                                                                          @Query("version") String version);

    /**
     * 获取储值余额信息
     *
     * @param buyerId 用户Id
     */
    @GET("youzan.retail.scrm.prepaidcard.membercard/1.0.0/get")
    Observable<NetCarmenObjectResponse<PrepayBalanceBO>> fetchPrepayBalance(@Query("buyer_id") Long buyerId);

    /**
     * 获取用户的优惠券信息
     *
     * @param displayDiscount 显示折扣
     * @param displayDynamic  显示动态码
     * @return 优惠券列表
     */
    @GET("youzan.retail.ump.promocards.bycustomer/1.0.0/get")
    Observable<NetCarmenItemsResponse<List<CouponBO>>> fetchMemberCoupons(@Query("buyer_id") Long buyerId,
                                                                          @Query("display_discount") int displayDiscount,
                                                                          @Query("display_dynamic") int displayDynamic);

    /**
     * 获取会员信息
     *
     * @param keyword 关键字(电话号码或会员卡)
     */
    @GET("youzan.retail.trade.scrm.customer.brief.keyword/2.0.0/get")
    Observable<NetCarmenObjectResponse<UserInfoBO>> searchCustomerByKeyword(@Query("keyword") String keyword);

    /**
     * 根据核销码检查优惠券
     */
    @GET("youzan.retail.ump.promocard.byverifycode/1.0.0/get")
    Observable<NetCarmenObjectResponse<CouponBO>> fetchCouponByVerifyCode(@Query("verify_code") String verifyCode,
                                                                          @Query("display_discount") int displayDiscount,
                                                                          @Query("display_dynamic") int displayDynamic);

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
    @GET("youzan.retail.trade.scrm.customer/1.0.0/create")
    Observable<NetCarmenObjectResponse<UserInfoBO>> createCustomer(@Query("mobile") String mobile, @Query("gender") int gender,
                                                                   @Query("birthday") String birthday, @Query("card_aliases") String cardAliases,
                                                                   @Query("name") String name);

    /**
     * 编辑会员的备注或者基本信息
     *
     * @param remark      备注
     * @param name        姓名
     * @param cardAliases 会员卡
     * @param buyerId     会员id
     * @return 用户信息
     */
    @GET("youzan.retail.trade.scrm.customer/1.0.0/update")
    Observable<NetCarmenObjectResponse<UserInfoBO>> updateCustomer(@Query("remark") String remark, @Query("name") String name,
                                                                   @Query("gender") int gender, @Query("card_aliases") String cardAliases,
                                                                   @Query("buyer_id") long buyerId, @Query("birthday") String birthday,
                                                                   @Query("area_code") long areaCode);

    /**
     * 根据手机号创建会员
     *
     * @param name     姓名
     * @param mobile   手机号
     * @param level    会员等级
     * @param gender   性别
     * @param birthday 生日
     * @return 会员Id
     */
    @GET("youzan.retail.scrm.member.bymobile/1.0.0/create")
    Observable<NetCarmenObjectResponse<MemberUidBO>> createMemberByMobile(@Query("name") String name, @Query("mobile") String mobile,
                                                                 @Query("level") int level, @Query("gender") String gender,
                                                                 @Query("birthday") String birthday);

    /**
     * 根据手机号创建会员
     *
     * @param name     姓名
     * @param mobile   手机号
     * @param level    会员等级
     * @param gender   性别
     * @param birthday 生日
     * @return 会员Id
     */
    @GET("youzan.retail.scrm.member.bymobile/1.0.0/create")
    Observable<NetCarmenObjectResponse<MemberUidBO>> createMemberWithSales(@Query("name") String name, @Query("mobile") String mobile,
                                                                           @Query("level") int level, @Query("gender") String gender,
                                                                           @Query("birthday") String birthday, @Query("sales_ch") String channel,
                                                                           @Query("sales_id") String salesId, @Query("sales_source") String salesSource);

    /**
     * 创建用户
     *
     * @param mobile      手机号
     * @param remark      备注
     * @param name        姓名
     * @param gender      性别
     * @param birthday    生日
     * @param cardAlias   会员卡
     * @param areaCode    地址码
     * @return 用户信息
     */
    @GET("youzan.retail.trade.scrm.customer/1.0.0/create")
    Observable<NetCarmenObjectResponse<UserInfoBO>> createCustomerWithMobile(@Query("mobile") String mobile, @Query("remark") String remark,
                                                                             @Query("name") String name, @Query("gender") int gender,
                                                                             @Query("card_aliases") String cardAlias,
                                                                             @Query("birthday") String birthday, @Query("area_code") long areaCode);

    /**
     * 查询门店是否有准入权限
     *
     * @return 是否有准入权限
     */
    @GET("youzan.retail.shop.single.scrm.whitelist/1.0.0/query")
    Observable<NetCarmenObjectResponse<Boolean>> fetchWhitelistStatus();

    /**
     * 获取积分规则列表
     */
    @GET("youzan.retail.trade.scrm.points.rule/1.0.0/find")
    Observable<NetCarmenItemsResponse<List<MemberPointsBO>>> fetchPointsRules(@Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * 获取会员消费积分列表
     *
     * @param pageSize 页大小
     * @param pageNo   页码
     * @param buyerId  会员ID
     */
    @GET("youzan.retail.trade.scrm.points.customer.change.list/1.0.0/find")
    Observable<NetCarmenItemsResponse<List<ConsumePointsBO>>> fetchConsumePointsChanges(@Query("page_size") int pageSize,
                                                                                        @Query("page_no") int pageNo,
                                                                                        @Query("buyer_id") long buyerId);

    /**
     * 刷新会员等级
     */
    @GET("youzan.retail.scrm.level/1.0.0/refresh")
    Observable<NetCarmenObjectResponse<Boolean>> refreshMemberLevel(@Query("buyer_id") String buyerId);

    /**
     * Takes no query parameters, so every call sends the same URL. Its MemberCardListBO comes in
     * an object envelope, not the items envelope used by the paged endpoints, and it takes no
     * page_no or page_size.
     */
    @GET("youzan.retail.scrm.benefit.level.list.app/1.0.0/get")
    Observable<NetCarmenObjectResponse<MemberCardListBO>> fetchMemberCardLevels();

    /**
     * The only endpoint in this interface keyed by yz_uid rather than buyer_id. The String value
     * is sent unchanged, and Retrofit omits the parameter when it is null.
     */
    @GET("youzan.retail.scrm.benefit.level.customer/1.0.0/get")
    Observable<NetCarmenObjectResponse<MemberCardItemBO>> fetchMemberCardItem(@Query("yz_uid") String yzUid);

}
