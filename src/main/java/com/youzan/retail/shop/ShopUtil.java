/*
 * Role and identity checks on a Shop: whether any of its roles counts as a manager role, and
 * whether its kdtId matches the one saved in RetailSettings.
 */
package com.youzan.retail.shop;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.shop.model.Shop;

import java.util.List;

public class ShopUtil {

    /**
     * Returns false for null or empty roles and true at the first matching role. The shop itself
     * must be non-null, or reading its roles throws.
     */
    public static boolean hasManagerRole(Shop shop) {
        List<Shop.Role> roles = shop.roles;
        if (roles == null || roles.isEmpty()) {
            return false;
        }
        Shop.Role role;
        for (int i = 0; i < roles.size(); i++) {
            role = roles.get(i);
            // role ids that count as a manager role
            if (role.roleId == 1
                    || role.roleId == 8
                    || role.roleId == 6
                    || role.roleId == 11
                    || role.roleId == 9
                    || role.roleId == 12) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCurrentShop(@NonNull Shop shop) {
        return TextUtils.equals(RetailSettings.getString(RetailSettings.kdtId), shop.kdtId);
    }

}
