/*
 * Gives 80 R.id values a second reference inside R2.id, each field copying the R.id entry of the
 * same name; every other nested group declares no fields.
 */
package com.youzan.retail.trade;

/**
 * Holder for resource-id groups; id repeats the R ids that the ButterKnife annotations name.
 */
public final class R2 {
    /**
     * string and integer are empty, so any reference such as R2.string.x fails to compile until a
     * field is declared here.
     */
    public static final class string {
    }

    public static final class integer {
    }

    /**
     * Fields are kept in character-code order of their names, so uppercase letters and underscores
     * sort before lowercase ones; following that order makes the place of a new id predictable.
     */
    public static final class id {
        /**
         * Each field must name an id that exists in R.id, so if a layout drops that id, this line
         * stops compiling.
         */
        public static final int addImg = R.id.addImg;
        public static final int address = R.id.address;
        public static final int addressSelect = R.id.addressSelect;
        public static final int back = R.id.back;
        public static final int cancel = R.id.cancel;
        public static final int cardContainer = R.id.cardContainer;
        public static final int comment = R.id.comment;
        public static final int consultContainer = R.id.consultContainer;
        public static final int consultContent = R.id.consultContent;
        public static final int consultDate = R.id.consultDate;
        public static final int consultRecordContainer = R.id.consultRecordContainer;
        public static final int goodsInfoContainer = R.id.goodsInfoContainer;
        public static final int image_shrink_view = R.id.image_shrink_view;
        public static final int img = R.id.img;
        public static final int imgContainer = R.id.imgContainer;
        public static final int input = R.id.input;
        public static final int ll_receiving_address_container = R.id.ll_receiving_address_container;
        public static final int money = R.id.money;
        public static final int moneyCount = R.id.moneyCount;
        public static final int operatorContainer = R.id.operatorContainer;
        /**
         * refunStateTab is spelled without the d and still matches its R.id entry; renaming either
         * side alone breaks compilation.
         */
        public static final int refunStateTab = R.id.refunStateTab;
        public static final int refundAddressRow = R.id.refundAddressRow;
        public static final int refundAnnounceContainer = R.id.refundAnnounceContainer;
        public static final int refundBtn = R.id.refundBtn;
        public static final int refundDetailTab = R.id.refundDetailTab;
        public static final int refundImgsContainer = R.id.refundImgsContainer;
        public static final int refundPhone = R.id.refundPhone;
        public static final int refundReason = R.id.refundReason;
        public static final int refundState = R.id.refundState;
        public static final int refundStateArrow = R.id.refundStateArrow;
        public static final int refundStateContainer = R.id.refundStateContainer;
        public static final int refundTip = R.id.refundTip;
        public static final int refundWay = R.id.refundWay;
        public static final int rejectReasonInput = R.id.rejectReasonInput;
        /**
         * return_success_finish and return_success_print use snake_case while their neighbours use
         * camelCase; the field name must match the R.id name exactly, whatever its style.
         */
        public static final int return_success_finish = R.id.return_success_finish;
        public static final int return_success_print = R.id.return_success_print;
        public static final int returnsCount = R.id.returnsCount;
        public static final int returnsGo = R.id.returnsGo;
        public static final int subTitle = R.id.subTitle;
        public static final int tips = R.id.tips;
        public static final int tipsContainer = R.id.tipsContainer;
        public static final int title = R.id.title;
        /**
         * From here through trade_title_section, 34 of the 80 ids share the trade_ prefix and sit
         * together because of the sort order.
         */
        public static final int trade_back = R.id.trade_back;
        public static final int trade_down_arrow = R.id.trade_down_arrow;
        public static final int trade_filter = R.id.trade_filter;
        public static final int trade_highlight_section = R.id.trade_highlight_section;
        public static final int trade_items_bottom_section = R.id.trade_items_bottom_section;
        public static final int trade_items_member_section = R.id.trade_items_member_section;
        public static final int trade_items_price_section = R.id.trade_items_price_section;
        public static final int trade_items_top_section = R.id.trade_items_top_section;
        public static final int trade_list_container = R.id.trade_list_container;
        public static final int trade_list_empty_text = R.id.trade_list_empty_text;
        /**
         * The three trade_list_filter_by_ ids sort before trade_list_filter_container because b
         * precedes c.
         */
        public static final int trade_list_filter_by_all = R.id.trade_list_filter_by_all;
        public static final int trade_list_filter_by_refunding = R.id.trade_list_filter_by_refunding;
        public static final int trade_list_filter_by_wait_send_out = R.id.trade_list_filter_by_wait_send_out;
        public static final int trade_list_filter_container = R.id.trade_list_filter_container;
        public static final int trade_list_init_container = R.id.trade_list_init_container;
        public static final int trade_list_offline_container = R.id.trade_list_offline_container;
        public static final int trade_list_search_container = R.id.trade_list_search_container;
        public static final int trade_list_searchview = R.id.trade_list_searchview;
        public static final int trade_logistics_current_state = R.id.trade_logistics_current_state;
        public static final int trade_logistics_desc = R.id.trade_logistics_desc;
        public static final int trade_logistics_track = R.id.trade_logistics_track;
        public static final int trade_order_no = R.id.trade_order_no;
        public static final int trade_order_no_container = R.id.trade_order_no_container;
        public static final int trade_order_no_title = R.id.trade_order_no_title;
        public static final int trade_product_section = R.id.trade_product_section;
        public static final int trade_receiving_address = R.id.trade_receiving_address;
        public static final int trade_search_cancel = R.id.trade_search_cancel;
        public static final int trade_send_date = R.id.trade_send_date;
        public static final int trade_send_date_title = R.id.trade_send_date_title;
        public static final int trade_send_way = R.id.trade_send_way;
        public static final int trade_send_way_title = R.id.trade_send_way_title;
        public static final int trade_sender = R.id.trade_sender;
        public static final int trade_sender_title = R.id.trade_sender_title;
        public static final int trade_title_section = R.id.trade_title_section;
        /**
         * transportFee sorts after every trade_ name because d precedes n in the fourth character.
         */
        public static final int transportFee = R.id.transportFee;
        public static final int verifyDate = R.id.verifyDate;
        public static final int verifyPerson = R.id.verifyPerson;
        public static final int whereMoneyContainer = R.id.whereMoneyContainer;
    }

    /**
     * drawable, dimen, color, bool, attr and array declare no fields, so any R2 reference into
     * them fails to compile until an entry is added.
     */
    public static final class drawable {
    }

    public static final class dimen {
    }

    public static final class color {
    }

    public static final class bool {
    }

    public static final class attr {
    }

    public static final class array {
    }
}
