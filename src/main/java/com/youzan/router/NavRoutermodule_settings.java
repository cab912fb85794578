/*
 * Binds route keys for the settings screens to their classes in Navigator's shared class table.
 * Each line passes a string key and a Class object to Navigator.register. That method sends every
 * Class mapping to the class table, so none of these calls reaches its IllegalStateException
 * branch. Once registered, a key can be resolved by Navigator.findClass or createInstance, and by
 * ActivityRouter only when the class is an Activity subclass. registerRoutes has to run before any
 * lookup of these keys, since only registered keys can be found.
 */
package com.youzan.router;

import com.youzan.retail.settings.SettingMaterialFragment;
import com.youzan.retail.settings.ui.SettingAboutFragment;
import com.youzan.retail.settings.ui.SettingAutoPrintBarCodeFragment;
import com.youzan.retail.settings.ui.SettingAutoPrintFragment;
import com.youzan.retail.settings.ui.SettingBarCodeFragment;
import com.youzan.retail.settings.ui.SettingBarCodeTemplateListFragment;
import com.youzan.retail.settings.ui.SettingCertificationFragment;
import com.youzan.retail.settings.ui.SettingCommonSettingFragment;
import com.youzan.retail.settings.ui.SettingCouponFragment;
import com.youzan.retail.settings.ui.SettingEditDescFragment;
import com.youzan.retail.settings.ui.SettingEditNameFragment;
import com.youzan.retail.settings.ui.SettingEditSexyFragment;
import com.youzan.retail.settings.ui.SettingEditShopAddressFragment;
import com.youzan.retail.settings.ui.SettingEraseZeroFragment;
import com.youzan.retail.settings.ui.SettingFragment;
import com.youzan.retail.settings.ui.SettingMessageFragment;
import com.youzan.retail.settings.ui.SettingNegativeStockFragment;
import com.youzan.retail.settings.ui.SettingPaymentFragment;
import com.youzan.retail.settings.ui.SettingPrinterListFragment;
import com.youzan.retail.settings.ui.SettingShopInfoFragment;
import com.youzan.retail.settings.ui.SettingShopMenuFragment;
import com.youzan.retail.settings.ui.SettingSubMainFragment;
import com.youzan.retail.settings.ui.SettingSubScreenFragment;
import com.youzan.retail.settings.ui.SettingWrapperActivity;
import com.youzan.retail.settings.ui.SubFourteenCashierFragment;
import com.youzan.retail.settings.ui.SubFourteenIdelFragment;
import com.youzan.retail.settings.ui.SubOptionsMainFragment;
import com.youzan.retail.settings.ui.SubPreviewFragment;
import com.youzan.retail.settings.ui.SubSevenIdelFragment;
import com.youzan.retail.settings.ui.personal.SettingPersonalInfoFragment;
import com.youzan.retail.settings.ui.personal.SettingPersonalMenuFragment;

/**
 * Final and stateless; the class exists only to carry the static registerRoutes entry point.
 */
public final class NavRoutermodule_settings {

    /**
     * Registers 31 keys, one call each. Keys with the settings/ prefix have no scheme and no
     * leading //, so Uri.parse keeps the whole string as a relative path with no host;
     * settings/home, for example, becomes path settings/home.
     */
    public static final void registerRoutes() {
        Navigator.register("settings/material", SettingMaterialFragment.class);
        Navigator.register("settings/edit_desc", SettingEditDescFragment.class);
        Navigator.register("settings/setting_sub_main", SettingSubMainFragment.class);
        Navigator.register("settings/about", SettingAboutFragment.class);
        Navigator.register("settings/personal_info", SettingPersonalInfoFragment.class);
        // This key alone starts with //, so Uri.parse splits it into host shop and path
        // /account_menu instead of one relative path. That puts it in the same key space as the
        // shop module's //shop/... routes.
        Navigator.register("//shop/account_menu", SettingPersonalMenuFragment.class);
        Navigator.register("settings/home", SettingFragment.class);
        Navigator.register("settings/menu", SettingShopMenuFragment.class);
        Navigator.register("settings/common_setting", SettingCommonSettingFragment.class);
        Navigator.register("settings/approve_info", SettingCertificationFragment.class);
        Navigator.register("settings/edit_name", SettingEditNameFragment.class);
        Navigator.register("settings/setting_wrapper_act", SettingWrapperActivity.class);
        Navigator.register("settings/auto_print_bar_code", SettingAutoPrintBarCodeFragment.class);
        Navigator.register("settings/negative_stock_setting", SettingNegativeStockFragment.class);
        Navigator.register("settings/setting_sub_fourteen_idel", SubFourteenIdelFragment.class);
        Navigator.register("settings/payment_methods", SettingPaymentFragment.class);
        Navigator.register("settings/to_zero_setting", SettingEraseZeroFragment.class);
        Navigator.register("settings/setting_sub_seven_idel", SubSevenIdelFragment.class);
        Navigator.register("settings/bar_code_state", SettingBarCodeFragment.class);
        Navigator.register("settings/setting_sub_fourteen_cashier", SubFourteenCashierFragment.class);
        Navigator.register("settings/sub_setting", SettingSubScreenFragment.class);
        Navigator.register("settings/bar_code_printer_list", SettingPrinterListFragment.class);
        Navigator.register("settings/shop_info", SettingShopInfoFragment.class);
        Navigator.register("settings/edit_shop_address", SettingEditShopAddressFragment.class);
        Navigator.register("settings/ticket_setting", SettingAutoPrintFragment.class);
        Navigator.register("settings/shop_promotion_setting", SettingCouponFragment.class);
        // settings/setting_sub_main and its _detail and _list variants are three separate keys.
        // Navigator.matches compares paths with equals, so none of the three matches another.
        Navigator.register("settings/setting_sub_main_detail", SubOptionsMainFragment.class);
        Navigator.register("settings/bar_code_template_list", SettingBarCodeTemplateListFragment.class);
        Navigator.register("settings/setting_sub_main_list", SubPreviewFragment.class);
        Navigator.register("settings/message_list", SettingMessageFragment.class);
        Navigator.register("settings/edit_sexy", SettingEditSexyFragment.class);
    }
}
