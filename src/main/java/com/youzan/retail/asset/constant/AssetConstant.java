/*
 * Static values shared by the asset screens: some are read once from RetailSettings when the class
 * loads, others are mutable fields such as shopId and phoneNumber that the fragments read later.
 */
package com.youzan.retail.asset.constant;

import com.youzan.retail.common.RetailSettings;

public class AssetConstant {

    public static final String APP_KEY = RetailSettings.getString(RetailSettings.shopName);
    public static int PAGE_INDEX = 0;
    public static String appId = "170123181520392927";
    public static final int PLATFORM_ID = RetailSettings.getInt(RetailSettings.accountId);
    public static long kdtId = 0L;
    public static String shopId;
    public static int errorCode = 0;
    public static int PAGE_SIZE = 0;

    public interface POINTS {

    }

    public class Params {
    }

    public static String accountType = "3";

    public static String phoneNumber = "";

}
