/*
 * Registers two routes with Navigator under host sub; /inner/comm and /main differ only in path.
 */
package com.youzan.router;

import com.youzan.retail.sub.SubActionActivity;
import com.youzan.retail.sub.comm.SubComm;

public final class NavRoutermodule_sub {

    public static final void registerRoutes() {
        Navigator.register("//sub/inner/comm", SubComm.class);
        Navigator.register("//sub/main", SubActionActivity.class);
    }
}
