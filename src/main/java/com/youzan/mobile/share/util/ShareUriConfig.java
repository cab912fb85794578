package com.youzan.mobile.share.util;

public class ShareUriConfig {
    /**
     * 二维码分享
     */
    public static String qrcodeUri = "wsc://share/qrcode";

    /**
     * 发送给好友
     */
    public static String sendCustomerUri = "wsc://customer/send";


    /**
     * 多商品
     */
    public static String multiGoodsUri = "wsc://share/multigoods";
}
