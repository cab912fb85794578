/*
 * Turns an inflated view into its generated data-binding object. It matches the layout resource id
 * against a fixed set of layouts and calls the static bind(view, component) of the matching
 * binding class. All the dispatch happens in the single-view getDataBinder; the array overload
 * returns null for any input. The binding classes come from several feature packages (goods,
 * common, sub, member, sale, scanner, settings, shop, staff) and are named by their full names. No
 * state is kept between calls, so the order of calls does not matter.
 */
package android.databinding;

import com.youzan.retail.R;

/**
 * Package-private, so only code in android.databinding can reach it. It has no instance fields, so
 * the result of a call never depends on which instance is used.
 */
class DataBinderMapper {

  /**
   * A static final int set from a literal is a compile-time constant, so Java copies its value
   * into each class that reads it rather than reading this field at run time.
   */
  final static int TARGET_MIN_SDK = 16;

  /**
   * Takes no arguments and sets nothing; each lookup below works only from the arguments passed to
   * it.
   */
  public DataBinderMapper() {
  }

  // Names of the bindable properties.
  private static class InnerBrLookup {
    /**
     * Holds 50 names, with "_all" at index 0, in ascending character-code order. Uppercase letters
     * sort before lowercase, so "editMode" comes before "editable" and "goodsSKU" before
     * "goodsSkuVo". "picMode" and "picmode" are two separate entries because the comparison is
     * case-sensitive.
     */
    static String[] sKeys = new String[]{
      "_all", "add", "barCodeTemplate", "batchMode", "batchVisible", "category", "channel", "checked", "choosed", "content",
      "data", "deliveryTemplate", "editMode", "editable", "freightRange", "goods", "goodsSKU", "goodsSkuVo", "group", "holder",
      "imagePath", "images", "isHintVisible", "member", "membercard", "memberpoints", "multableWidth", "multiSelectable", "offline", "offlineGoods",
      "order", "photo", "picMode", "picmode", "postage", "radio", "selectable", "selected", "shop", "shopCart",
      "sku", "status", "style", "text", "type", "unit", "url", "valuationWithWeight", "value", "visible"};
  }

  // Creates the binding for the given layout id, or null if the layout has none.
  public ViewDataBinding getDataBinder(final android.databinding.DataBindingComponent component,
      final android.view.View view, final int layoutId) {
    // Case labels must be constant expressions, so each R.layout field used here has to be a
    // compile-time constant. If two layouts shared a value, the class would fail to compile
    // because of duplicate labels. An id that matches no case drops out of the switch.
    switch(layoutId) {
      case R.layout.category_list_item: {
          // Each case returns at once, so no case falls through to the next. view and component
          // are passed on unchanged, and any null handling is left to the binding class's bind
          // method.
          return com.youzan.retail.goods.databinding.CategoryListItemBinding.bind(view, component);
      }
      case R.layout.common_image_gallery_fragment: {
          return com.youzan.retail.common.databinding.CommonImageGalleryFragmentBinding.bind(view, component);
      }
      case R.layout.common_image_simple_fragment: {
          return com.youzan.retail.common.databinding.CommonImageSimpleFragmentBinding.bind(view, component);
      }
      case R.layout.fragment_sub_order_goods_add: {
          // Both fragment_sub_order layouts resolve to the sub package's bindings, not the goods
          // package, even though their names mention goods.
          return com.youzan.retail.sub.databinding.FragmentSubOrderGoodsAddBinding.bind(view, component);
      }
      case R.layout.fragment_sub_order_goods_add_item: {
          return com.youzan.retail.sub.databinding.FragmentSubOrderGoodsAddItemBinding.bind(view, component);
      }
      case R.layout.goods_bale_list_item: {
          return com.youzan.retail.goods.databinding.GoodsBaleListItemBinding.bind(view, component);
      }
      case R.layout.goods_category_choose_item: {
          return com.youzan.retail.goods.databinding.GoodsCategoryChooseItemBinding.bind(view, component);
      }
      case R.layout.goods_category_manage_item: {
          return com.youzan.retail.goods.databinding.GoodsCategoryManageItemBinding.bind(view, component);
      }
      case R.layout.goods_category_tree_item: {
          return com.youzan.retail.goods.databinding.GoodsCategoryTreeItemBinding.bind(view, component);
      }
      case R.layout.goods_channel_item: {
          return com.youzan.retail.goods.databinding.GoodsChannelItemBinding.bind(view, component);
      }
      case R.layout.goods_image_empty: {
          return com.youzan.retail.goods.databinding.GoodsImageEmptyBinding.bind(view, component);
      }
      case R.layout.goods_image_item: {
          return com.youzan.retail.goods.databinding.GoodsImageItemBinding.bind(view, component);
      }
      case R.layout.goods_item: {
          return com.youzan.retail.goods.databinding.GoodsItemBinding.bind(view, component);
      }
      case R.layout.goods_list_item: {
          return com.youzan.retail.goods.databinding.GoodsListItemBinding.bind(view, component);
      }
      case R.layout.goods_list_sold_out_item: {
          return com.youzan.retail.goods.databinding.GoodsListSoldOutItemBinding.bind(view, component);
      }
      case R.layout.goods_manage_edit_activity: {
          // Activity and fragment layouts are dispatched the same way as list-item layouts; the
          // switch makes no distinction by kind of screen.
          return com.youzan.retail.goods.databinding.GoodsManageEditActivityBinding.bind(view, component);
      }
      case R.layout.goods_manage_item: {
          return com.youzan.retail.goods.databinding.GoodsManageItemBinding.bind(view, component);
      }
      case R.layout.goods_offline_detail_fragment: {
          return com.youzan.retail.goods.databinding.GoodsOfflineDetailFragmentBinding.bind(view, component);
      }
      case R.layout.goods_offline_edit_fragment: {
          return com.youzan.retail.goods.databinding.GoodsOfflineEditFragmentBinding.bind(view, component);
      }
      case R.layout.goods_offline_list_item: {
          return com.youzan.retail.goods.databinding.GoodsOfflineListItemBinding.bind(view, component);
      }
      case R.layout.goods_online_delivery_range_item: {
          return com.youzan.retail.goods.databinding.GoodsOnlineDeliveryRangeItemBinding.bind(view, component);
      }
      case R.layout.goods_online_delivery_template_default_item: {
          return com.youzan.retail.goods.databinding.GoodsOnlineDeliveryTemplateDefaultItemBinding.bind(view, component);
      }
      case R.layout.goods_online_delivery_template_fragment: {
          return com.youzan.retail.goods.databinding.GoodsOnlineDeliveryTemplateFragmentBinding.bind(view, component);
      }
      case R.layout.goods_online_delivery_template_item: {
          return com.youzan.retail.goods.databinding.GoodsOnlineDeliveryTemplateItemBinding.bind(view, component);
      }
      case R.layout.goods_online_group_list_item: {
          return com.youzan.retail.goods.databinding.GoodsOnlineGroupListItemBinding.bind(view, component);
      }
      case R.layout.goods_online_list_item: {
          return com.youzan.retail.goods.databinding.GoodsOnlineListItemBinding.bind(view, component);
      }
      case R.layout.goods_online_modify_group_item: {
          return com.youzan.retail.goods.databinding.GoodsOnlineModifyGroupItemBinding.bind(view, component);
      }
      case R.layout.goods_point_goods_item_common: {
          return com.youzan.retail.goods.databinding.GoodsPointGoodsItemCommonBinding.bind(view, component);
      }
      case R.layout.goods_point_goods_item_picmode: {
          // The common and picmode variants of the point-goods item are separate layouts with
          // separate generated classes, so each id needs its own case. The same holds for the
          // picmode and txtmode sku items below.
          return com.youzan.retail.goods.databinding.GoodsPointGoodsItemPicmodeBinding.bind(view, component);
      }
      case R.layout.goods_point_goods_list_item: {
          return com.youzan.retail.goods.databinding.GoodsPointGoodsListItemBinding.bind(view, component);
      }
      case R.layout.goods_select_online_group_item: {
          return com.youzan.retail.goods.databinding.GoodsSelectOnlineGroupItemBinding.bind(view, component);
      }
      case R.layout.goods_sku_choose_item: {
          return com.youzan.retail.goods.databinding.GoodsSkuChooseItemBinding.bind(view, component);
      }
      case R.layout.goods_sku_item: {
          return com.youzan.retail.goods.databinding.GoodsSkuItemBinding.bind(view, component);
      }
      case R.layout.goods_sku_item_picmode: {
          return com.youzan.retail.goods.databinding.GoodsSkuItemPicmodeBinding.bind(view, component);
      }
      case R.layout.goods_sku_item_txtmode: {
          return com.youzan.retail.goods.databinding.GoodsSkuItemTxtmodeBinding.bind(view, component);
      }
      case R.layout.goods_status_item: {
          return com.youzan.retail.goods.databinding.GoodsStatusItemBinding.bind(view, component);
      }
      case R.layout.goods_unit_item: {
          return com.youzan.retail.goods.databinding.GoodsUnitItemBinding.bind(view, component);
      }
      case R.layout.member_layout_member_private_card_item: {
          // The member package supplies only these two bindings; they are the private-card item
          // and the points-list item.
          return com.youzan.retail.member.databinding.MemberLayoutMemberPrivateCardItemBinding.bind(view, component);
      }
      case R.layout.member_layout_points_list_item: {
          return com.youzan.retail.member.databinding.MemberLayoutPointsListItemBinding.bind(view, component);
      }
      case R.layout.sale_list_sold_out_item: {
          // The two sale layouts map to the sale package's binding classes, one for the sold-out
          // list item and one for the negative-stock item.
          return com.youzan.retail.sale.databinding.SaleListSoldOutItemBinding.bind(view, component);
      }
      case R.layout.sale_negative_stock_item: {
          return com.youzan.retail.sale.databinding.SaleNegativeStockItemBinding.bind(view, component);
      }
      case R.layout.scanner_selection_fragment: {
          return com.youzan.retail.scanner.databinding.ScannerSelectionFragmentBinding.bind(view, component);
      }
      case R.layout.search_goods_list_item: {
          // Although this layout is prefixed search_, its binding lives in the scanner package
          // next to scanner_selection_fragment. The package therefore cannot be taken from the
          // layout prefix.
          return com.youzan.retail.scanner.databinding.SearchGoodsListItemBinding.bind(view, component);
      }
      case R.layout.setting_bar_code_template_edit_fragment: {
          return com.youzan.retail.settings.databinding.SettingBarCodeTemplateEditFragmentBinding.bind(view, component);
      }
      case R.layout.setting_bar_code_template_item: {
          return com.youzan.retail.settings.databinding.SettingBarCodeTemplateItemBinding.bind(view, component);
      }
      case R.layout.setting_certification_fragment: {
          return com.youzan.retail.settings.databinding.SettingCertificationFragmentBinding.bind(view, component);
      }
      case R.layout.setting_sub_cashier_img_item: {
          return com.youzan.retail.settings.databinding.SettingSubCashierImgItemBinding.bind(view, component);
      }
      case R.layout.setting_sub_fourteen_cashier_fragment: {
          // The fourteen and seven setting groups each have their own fragment, image, preview or
          // text layouts. Adding a layout means adding a case that names its exact generated
          // class.
          return com.youzan.retail.settings.databinding.SettingSubFourteenCashierFragmentBinding.bind(view, component);
      }
      case R.layout.setting_sub_fourteen_cashier_image: {
          return com.youzan.retail.settings.databinding.SettingSubFourteenCashierImageBinding.bind(view, component);
      }
      case R.layout.setting_sub_fourteen_cashier_preview: {
          return com.youzan.retail.settings.databinding.SettingSubFourteenCashierPreviewBinding.bind(view, component);
      }
      case R.layout.setting_sub_fourteen_cashier_text: {
          return com.youzan.retail.settings.databinding.SettingSubFourteenCashierTextBinding.bind(view, component);
      }
      case R.layout.setting_sub_fourteen_idel_fragment: {
          return com.youzan.retail.settings.databinding.SettingSubFourteenIdelFragmentBinding.bind(view, component);
      }
      case R.layout.setting_sub_fourteen_idel_image: {
          return com.youzan.retail.settings.databinding.SettingSubFourteenIdelImageBinding.bind(view, component);
      }
      case R.layout.setting_sub_fourteen_idel_preview: {
          return com.youzan.retail.settings.databinding.SettingSubFourteenIdelPreviewBinding.bind(view, component);
      }
      case R.layout.setting_sub_fourteen_idel_text: {
          return com.youzan.retail.settings.databinding.SettingSubFourteenIdelTextBinding.bind(view, component);
      }
      case R.layout.setting_sub_idel_image_item: {
          return com.youzan.retail.settings.databinding.SettingSubIdelImageItemBinding.bind(view, component);
      }
      case R.layout.setting_sub_seven_idel_fragment: {
          return com.youzan.retail.settings.databinding.SettingSubSevenIdelFragmentBinding.bind(view, component);
      }
      case R.layout.setting_sub_seven_preview_fragment: {
          return com.youzan.retail.settings.databinding.SettingSubSevenPreviewFragmentBinding.bind(view, component);
      }
      case R.layout.setting_view_bar_code_template: {
          return com.youzan.retail.settings.databinding.SettingViewBarCodeTemplateBinding.bind(view, component);
      }
      case R.layout.shop_my_account_fragment: {
          // shop_my_account_fragment is the only layout dispatched to the shop package.
          return com.youzan.retail.shop.databinding.ShopMyAccountFragmentBinding.bind(view, component);
      }
      case R.layout.staff_add_fragment: {
          // The two staff layouts, the add fragment and the detail fragment, resolve to the staff
          // package.
          return com.youzan.retail.staff.databinding.StaffAddFragmentBinding.bind(view, component);
      }
      case R.layout.staff_detail_fragment: {
          return com.youzan.retail.staff.databinding.StaffDetailFragmentBinding.bind(view, component);
      }
      case R.layout.view_member_header: {
          // view_member_header maps to the sub package rather than member, another case where the
          // layout name does not show the binding's package.
          return com.youzan.retail.sub.databinding.ViewMemberHeaderBinding.bind(view, component);
      }
    }
    // Reached for any id that has no case, for example a layout with no binding or an id of 0.
    // Callers receive null rather than an exception and must check for it.
    return null;
  }

  /**
   * Overload for a binding built from several root views. Its parameters are never read.
   */
  ViewDataBinding getDataBinder(final android.databinding.DataBindingComponent component,
      final android.view.View[] view, final int layoutId) {
    // Returns null for every id, even ones the single-view method handles. For example,
    // R.layout.goods_item yields a binding there but null here.
    return null;
  }
}
