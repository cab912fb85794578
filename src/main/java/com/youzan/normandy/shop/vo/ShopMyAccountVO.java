/*
 * Read-only view of a ShopAccountDTO that exposes its fields to the account screen's data binding.
 * Every getter reads straight through the wrapped DTO, so a null DTO makes each getter throw.
 */
package com.youzan.normandy.shop.vo;

import com.youzan.retail.shop.model.ShopAccountDTO;

public class ShopMyAccountVO {
    private ShopAccountDTO dto;

    public ShopMyAccountVO(ShopAccountDTO dto) {
        this.dto = dto;
    }

    /**
     * 头像
     */
    public String getAvatar() {
        return dto.avatar;
    }

    public String getAccount() {
        return dto.account;
    }

    public String getNickName() {
        return dto.nickName;
    }

    /**
     * 手机号
     */
    public String getPhoneString() {
        return dto.mobile;
    }

    /**
     * QQ 号码
     */
    public String getQq() {
        return dto.qq;
    }
}
