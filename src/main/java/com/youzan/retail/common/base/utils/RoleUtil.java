package com.youzan.retail.common.base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.bo.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in staff's roles in the current shop, as the shop switch stores them: the ids as
 * "#1#8#" under {@link RetailSettings#rolesId}, the list as JSON under
 * {@link RetailSettings#roleList}.
 */
public final class RoleUtil {

    private RoleUtil() {
    }

    public static boolean hasRole(int roleId) {
        String roles = RetailSettings.getString(RetailSettings.rolesId);
        // The '#' on both sides keep ids from matching inside other ids: with "#18#", id 1 looks
        // for "#1#" and is not found.
        return roles != null && roles.contains("#" + roleId + "#");
    }

    public static List<Role> getRoleList() {
        String json = RetailSettings.getString(RetailSettings.roleList);
        if (TextUtils.isEmpty(json)) {
            // A missing or empty value gives an empty list, never null.
            return new ArrayList<>();
        }
        // Malformed JSON is not caught here, so Gson's exception reaches the caller.
        List<Role> roles = new Gson().fromJson(json, new TypeToken<List<Role>>() {
        }.getType());
        // Gson returns null for the JSON text "null"; callers still get a list.
        return roles == null ? new ArrayList<Role>() : roles;
    }
}
