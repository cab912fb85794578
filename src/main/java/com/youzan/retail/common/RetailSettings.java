/*
 * Wraps one private SharedPreferences file, looked up through BaseApp on each call, behind static
 * setters and getters that store everything as strings. Numbers and booleans are written with
 * String.valueOf and parsed back on read. The typed getters therefore return null, or a default
 * for booleans, when a key is missing or its text cannot be parsed. Writing null removes the key
 * instead of storing it. Writes use commit, which writes to storage before returning.
 */
package com.youzan.retail.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the signed-in account and shop, and the shop's options. Every value
 * is kept as text under its key; a key never set (or set to null) reads as null.
 */
public class RetailSettings {
    private static final String PREFS = "retail_settings";

    /**
     * These constants are key names, not values; each one's text is the preferences key.
     */
    public static final String accessToken = "accessToken";
    public static final String sessionId = "sessionId";
    public static final String lastAccount = "lastAccount";
    public static final String accountId = "accountId";
    /**
     * Same text as accountId, so both names reach one entry; KEY_GOODS_LIST_MODE,
     * KEY_SKIP_AUTO_PRINT and KEY_BARCODE_PRINT below alias their lowercase neighbours in the same
     * way.
     */
    public static final String ACCOUNT_KEY = accountId;
    public static final String accountName = "accountName";
    public static final String accountMobile = "accountMobile";
    public static final String accountAvatar = "accountAvatar";
    public static final String nickName = "nickName";
    public static final String kdtId = "kdtId";
    public static final String shopName = "shopName";
    public static final String shopPic = "shopPic";
    public static final String shopOnlineUrl = "shopOnlineUrl";
    public static final String rolesId = "rolesId";
    public static final String roleList = "roleList";
    public static final String ADMIN_ID = "adminId";
    public static final String ADMIN_NAME = "adminName";
    public static final String isShopguideShop = "isShopguideShop";
    public static final String goodsShowMode = "goodsShowMode";
    public static final String KEY_GOODS_LIST_MODE = goodsShowMode;
    public static final String notAutoPrint = "notAutoPrint";
    public static final String KEY_SKIP_AUTO_PRINT = notAutoPrint;
    public static final String autoPrintBarCode = "autoPrintBarCode";
    public static final String KEY_BARCODE_PRINT = autoPrintBarCode;
    public static final String selectedBarCodePrinter = "selectedBarCodePrinter";
    public static final String selectedBarCodeTemplate = "selectedBarCodeTemplate";
    public static final String negativeStockSetting = "negativeStockSetting";
    public static final String memberValueCardRoute = "memberValueCardRoute";
    public static final String settingSubDisplay = "settingSubDisplay";
    public static final String settingEraseZero = "settingEraseZero";
    public static final String settingHandover = "settingHandover";
    public static final String settingExpressCompany = "settingExpressCompany";
    public static final String settingExpressCompanyDefault = "settingExpressCompanyDefault";
    public static final String settingPromotionsIsOpen = "settingPromotionsIsOpen";
    public static final String settingPromotionsDiscount = "settingPromotionsDiscount";
    public static final String settingPromotionsDecrease = "settingPromotionsDecrease";

    /**
     * Looked up on every call through BaseApp.get(), which holds the application only after
     * BaseApp.onCreate has run.
     */
    private static SharedPreferences prefs() {
        return BaseApp.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns commit's result, which is true when the change was written to storage.
     */
    public static boolean setValue(String key, String value) {
        if (value == null) {
            return prefs().edit().remove(key).commit();
        } else {
            return prefs().edit().putString(key, value).commit();
        }
    }

    /**
     * For example, 42L is stored as "42"; null removes the key.
     */
    public static void setValue(String key, Long value) {
        setValue(key, value == null ? null : String.valueOf(value));
    }

    public static void setValue(String key, Integer value) {
        setValue(key, value == null ? null : String.valueOf(value));
    }

    /**
     * Stored as the text "true" or "false".
     */
    public static void setBoolean(String key, boolean value) {
        setValue(key, String.valueOf(value));
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * Surrounding spaces are trimmed; text such as "abc", or a number beyond the long range, gives
     * null instead of throwing.
     */
    public static Long getLong(String key) {
        String value = getString(key);
        try {
            return value == null ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer getInt(String key) {
        String value = getString(key);
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Boolean getBooleanOrNull(String key) {
        String value = getString(key);
        // Boolean.valueOf is true only for "true" in any letter case; any other stored text reads
        // as false, not null.
        return value == null ? null : Boolean.valueOf(value);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        Boolean value = getBooleanOrNull(key);
        return value == null ? defaultValue : value;
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    /**
     * Reads whichever key is passed in, not the isShopguideShop constant itself.
     */
    public static boolean isShopguideShop(String key) {
        return getBoolean(key);
    }
}
