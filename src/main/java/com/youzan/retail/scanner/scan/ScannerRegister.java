package com.youzan.retail.scanner.scan;

/**
 * 扫码枪注册使用类
 */

public enum ScannerRegister {
    /**
     * 销售流程的扫码
     */
    SALE_SCANNER_SEARCH,
    /**
     * 销售流程的命中商品的扫码
     */
    SALE_GOODS_SELECT,
    /**
     * 销售流程的直接扫手机号码
     */
    SALE_MEMBER_SEARCH,
    /**
     * 销售流程加钱的扫码
     */
    SALE_ADD_MONEY,
    /**
     * 会员权益命中商品的扫码
     */
    MEMBER_GOODS_SELECT,
    /**
     * 商品搜索命中商品的扫码
     */
    SEARCH_GOODS_SELECT,
    /**
     * 物品扫码收银
     */
    SCANNER_RESULT,
    /**
     * 积分兑换商品扫码
     */
    POINT_GOODS_SEARCH
}
