/*
 * Registers the staff routes with Navigator, mapping each key to one class. The handover key uses
 * the settings/ prefix instead of staff/, so it shares a key space with the settings module's
 * routes even though it is registered here.
 */
package com.youzan.router;

import com.youzan.retail.staff.ui.HandoverFragment;
import com.youzan.retail.staff.ui.StaffDetailFragment;
import com.youzan.retail.staff.ui.StaffListFragment;
import com.youzan.retail.staff.ui.StaffModifyFragment;

public final class NavRoutermodule_staff {

    public static final void registerRoutes() {
        Navigator.register("settings/handover_setting", HandoverFragment.class);
        Navigator.register("staff/cashier_detail", StaffDetailFragment.class);
        Navigator.register("staff/cashier_modify", StaffModifyFragment.class);
        Navigator.register("staff/cashier_setting", StaffListFragment.class);
    }
}
