/*
 * Checks role ids against three manager-level constants. isManagerRole tests one id.
 * hasManagerRole and containsManagerRole both scan a StaffBO's roles list, return true at the
 * first matching roleId, and return false for a null or empty list, so the two give the same
 * answer by different loops.
 */
package com.youzan.retail.staff.constants;

import com.youzan.retail.staff.bo.StaffBO;
import com.youzan.retail.staff.bo.StaffRoleBO;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;

public class StaffRole {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    private static final int ROLE_ADMIN = 1;
    private static final int ROLE_STORE_MANAGER = 8;
    private static final int ROLE_PARTNER = 11;

    public static boolean isManagerRole(int role) {
        return role == ROLE_ADMIN
                || role == ROLE_STORE_MANAGER
                || role == ROLE_PARTNER;
    }

    public static boolean hasManagerRole(StaffBO staffBO) {
        // Precondition: staffBO itself must be non-null; a null or empty roles list answers false
        // without looping.
        if (staffBO.roles == null || staffBO.roles.isEmpty()) {
            return false;
        }
        for (StaffRoleBO role : staffBO.roles) {
            // The three comparisons are written out here instead of calling isManagerRole, so a
            // change to the manager set must be made in both places.
            if (role.roleId == ROLE_ADMIN
                    || role.roleId == ROLE_STORE_MANAGER
                    || role.roleId == ROLE_PARTNER) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsManagerRole(StaffBO staffBO) {
        if (staffBO.roles == null || staffBO.roles.isEmpty()) {
            return false;
        }
        // Same test as hasManagerRole, but delegated to isManagerRole.
        Iterator<StaffRoleBO> iterator = staffBO.roles.iterator();
        while (iterator.hasNext()) {
            if (isManagerRole(iterator.next().roleId)) {
                return true;
            }
        }
        return false;
    }

}
