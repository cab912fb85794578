/*
 * Registers the member module's twenty-four routes with Navigator, each under "//member/" and each
 * with one register call. The routes cover customer lists and details, member cards and coupons,
 * points, recharge, search and two member-creation flows. No state is kept here; the
 * string-to-class pairs exist only in Navigator.
 */
package com.youzan.router;

import com.youzan.retail.member.CustomerCommonListFragment;
import com.youzan.retail.member.CustomerDetailFragment;
import com.youzan.retail.member.CustomerFragment;
import com.youzan.retail.member.CustomerListFragment;
import com.youzan.retail.member.FastAddMemberFragment;
import com.youzan.retail.member.FastSearchFragment;
import com.youzan.retail.member.MemberCardsListFragment;
import com.youzan.retail.member.MemberCouponsListFragment;
import com.youzan.retail.member.MemberDetailFragment;
import com.youzan.retail.member.MemberDetailWhitelistFragment;
import com.youzan.retail.member.MemberSearchEmptyFragment;
import com.youzan.retail.member.MemberSearchFragment;
import com.youzan.retail.member.MemberShipStepOneFragment;
import com.youzan.retail.member.MemberShipStepOneWhitelistFragment;
import com.youzan.retail.member.MemberShipStepTwoFragment;
import com.youzan.retail.member.MemberShipStepTwoWhitelistFragment;
import com.youzan.retail.member.RechargeFragment;
import com.youzan.retail.member.RechargeRecordsTabFragement;
import com.youzan.retail.member.ShopCardsFragment;
import com.youzan.retail.member.ShopCouponsFragment;
import com.youzan.retail.member.points.MemberPointsDetailFragment;
import com.youzan.retail.member.points.MemberPointsFragment;
import com.youzan.retail.member.points.MemberPointsListFragment;
import com.youzan.retail.member.recharge.SearchConsumerFragment;

public final class NavRoutermodule_member {
  public static final void registerMemberRoutes() {
    // Two parallel creation flows exist: sale_fast_create_one and sale_fast_create_two, and the
    // step one and step two _whitelist routes. Each step of each flow has its own class.
    Navigator.register("//member/member_new_create_step_one_whitelist", MemberShipStepOneWhitelistFragment.class);
    Navigator.register("//member/fast_add_member", FastAddMemberFragment.class);
    Navigator.register("//member/member_coupons", MemberCouponsListFragment.class);
    Navigator.register("//member/member_cards", MemberCardsListFragment.class);
    // SearchConsumerFragment is the only class imported from the recharge subpackage, even though
    // the recharge and recharge_records routes below use classes from the base package.
    Navigator.register("//member/recharge_search_consumer", SearchConsumerFragment.class);
    Navigator.register("//member/customer_common_list", CustomerCommonListFragment.class);
    // sale_member_detail and sale_member_detail_whitelist map to separate detail classes, so the
    // caller chooses the variant through the route string.
    Navigator.register("//member/sale_member_detail", MemberDetailFragment.class);
    Navigator.register("//member/sale_fast_create_two", MemberShipStepTwoFragment.class);
    // points_list, points_detail and points map to the three classes imported from the points
    // subpackage.
    Navigator.register("//member/points_list", MemberPointsListFragment.class);
    Navigator.register("//member/points_detail", MemberPointsDetailFragment.class);
    Navigator.register("//member/points", MemberPointsFragment.class);
    Navigator.register("//member/sale_member_detail_whitelist", MemberDetailWhitelistFragment.class);
    Navigator.register("//member/sale_fast_create_one", MemberShipStepOneFragment.class);
    Navigator.register("//member/customer_list", CustomerListFragment.class);
    Navigator.register("//member/recharge", RechargeFragment.class);
    // The _dialog suffix keeps this route and member_card_select_dialog apart from coupon_select
    // and member_card_select, which the home table maps to TranslucentActivity.
    Navigator.register("//member/coupon_select_dialog", ShopCouponsFragment.class);
    Navigator.register("//member/sale_member_search_error", MemberSearchEmptyFragment.class);
    Navigator.register("//member/recharge_records", RechargeRecordsTabFragement.class);
    Navigator.register("//member/sale_fast_search", FastSearchFragment.class);
    Navigator.register("//member/sale_customer", CustomerFragment.class);
    Navigator.register("//member/customer_detail", CustomerDetailFragment.class);
    Navigator.register("//member/member_card_select_dialog", ShopCardsFragment.class);
    Navigator.register("//member/member_new_create_step_two_whitelist", MemberShipStepTwoWhitelistFragment.class);
    // sale_member_search and sale_member_search_error are separate routes that map to
    // MemberSearchFragment and MemberSearchEmptyFragment.
    Navigator.register("//member/sale_member_search", MemberSearchFragment.class);
  }
}
