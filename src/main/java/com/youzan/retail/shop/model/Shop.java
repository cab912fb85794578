/*
 * Gson-mapped shop record: id, name, logo and role ids, which a shop switch saves into settings.
 */
package com.youzan.retail.shop.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class Shop {
    //kdt id
    public String kdtId;
    //商户名称
    public String shopName;
    //商户logo
    public String logo;
    //员工角色列表
    public List<Role> roles;

    @Keep
    public static class Role {
        //角色id
        public int roleId;


    }

}
