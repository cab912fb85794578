package com.youzan.bizperm;

import java.util.Collections;
import java.util.Set;

/**
 * Permission ids granted by role where the business checks roles instead of staff permissions
 * (Biz.CASHIER). No role list reaches the app from the server or the code, so the sets are
 * empty.
 */
public final class Permissions {
    /**
     * emptySet() is immutable: adding throws UnsupportedOperationException, and contains() is
     * always false, so no id is granted by role.
     */
    public static final Set<Long> CASHIER_PERMS = Collections.emptySet();
    public static final Set<Long> STOCK_MANAGER_PERMS = Collections.emptySet();
    public static final Set<Long> MANAGER_PERMS = Collections.emptySet();

    private Permissions() {
    }
}
