package com.youzan.retail.prepay.bo;

/**
 * 权益
 */
public class RightsBO {

    /**
     * Boxed fields, so either value may be null when unset.
     */
    public Long discount;// 折扣
    public Long points;// 积分
}
