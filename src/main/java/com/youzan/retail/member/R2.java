/*
 * Holds the layout ids that annotations in this package use, each one set to the matching R.id
 * value. Through it, @BindView(R2.id.name) in the fragment and the binding's lookup of R.id.name
 * reach the same view. Only the id class has entries; the other nested classes mirror the resource
 * groups but are empty.
 */
package com.youzan.retail.member;

public final class R2 {
    /**
     * Empty: no array, attr, bool, color, dimen, drawable, integer or string resource is
     * referenced through R2.
     */
    public static final class array {
    }
    public static final class attr {
    }
    public static final class bool {
    }
    public static final class color {
    }
    public static final class dimen {
    }
    public static final class drawable {
    }
    /**
     * Each constant equals its R.id counterpart, so an annotation value and a runtime lookup for
     * the same name match; a new annotated view needs its entry added here.
     */
    public static final class id {
        public static final int balance = R.id.balance;
        public static final int basic_info_birthday = R.id.basic_info_birthday;
        public static final int basic_info_location = R.id.basic_info_location;
        public static final int birthday = R.id.birthday;
        public static final int cancel_handle = R.id.cancel_handle;
        public static final int confirm_handle = R.id.confirm_handle;
        public static final int consume_count = R.id.consume_count;
        public static final int guide = R.id.guide;
        public static final int header = R.id.header;
        public static final int item_header = R.id.item_header;
        public static final int keyboard = R.id.keyboard;
        public static final int member_add_edit_birthday = R.id.member_add_edit_birthday;
        public static final int member_add_edit_container = R.id.member_add_edit_container;
        public static final int member_add_edit_memo = R.id.member_add_edit_memo;
        public static final int member_add_edit_name = R.id.member_add_edit_name;
        public static final int member_add_edit_phone = R.id.member_add_edit_phone;
        public static final int member_add_edit_recyclerview = R.id.member_add_edit_recyclerview;
        public static final int member_add_edit_sexual = R.id.member_add_edit_sexual;
        public static final int member_add_membercard_container = R.id.member_add_membercard_container;
        public static final int member_balance_container = R.id.member_balance_container;
        public static final int member_card_average_consume = R.id.member_card_average_consume;
        public static final int member_card_become_member = R.id.member_card_become_member;
        public static final int member_card_last_consume = R.id.member_card_last_consume;
        public static final int member_card_total_consume = R.id.member_card_total_consume;
        public static final int member_card_view = R.id.member_card_view;
        public static final int member_consume_count_container = R.id.member_consume_count_container;
        public static final int member_coupons_count = R.id.member_coupons_count;
        public static final int member_coupons_view = R.id.member_coupons_view;
        public static final int member_detail_account = R.id.member_detail_account;
        public static final int member_detail_avatar = R.id.member_detail_avatar;
        public static final int member_detail_basic_info = R.id.member_detail_basic_info;
        public static final int member_detail_coupons = R.id.member_detail_coupons;
        public static final int member_detail_edit = R.id.member_detail_edit;
        public static final int member_detail_member_icon = R.id.member_detail_member_icon;
        public static final int member_detail_membercard = R.id.member_detail_membercard;
        public static final int member_detail_memo_container = R.id.member_detail_memo_container;
        public static final int member_detail_memo_content = R.id.member_detail_memo_content;
        public static final int member_detail_name = R.id.member_detail_name;
        public static final int member_detail_place_holder = R.id.member_detail_place_holder;
        public static final int member_detail_scrollview = R.id.member_detail_scrollview;
        public static final int member_detail_sexual = R.id.member_detail_sexual;
        /**
         * The guide row container that the permission callbacks show or hide.
         */
        public static final int member_guide_container = R.id.member_guide_container;
        public static final int member_icon = R.id.member_icon;
        public static final int member_info_area_spinners = R.id.member_info_area_spinners;
        public static final int member_mobile = R.id.member_mobile;
        public static final int member_name = R.id.member_name;
        public static final int member_points = R.id.member_points;
        public static final int member_points_container = R.id.member_points_container;
        public static final int member_points_detail_creattime = R.id.member_points_detail_creattime;
        public static final int member_points_detail_points_value = R.id.member_points_detail_points_value;
        public static final int member_points_detail_reward_condition = R.id.member_points_detail_reward_condition;
        public static final int member_prepay_balance = R.id.member_prepay_balance;
        public static final int member_switch = R.id.member_switch;
        public static final int mobile = R.id.mobile;
        public static final int name = R.id.name;
        public static final int points = R.id.points;
        public static final int sexual_radio_group = R.id.sexual_radio_group;
        public static final int vip_level = R.id.vip_level;
    }
    public static final class integer {
    }
    public static final class string {
    }
}
