/*
 * Gives AbsNavFragment "//asset/menu" as its main route and returns false from consumeUpData for
 * every bundle.
 */
package com.youzan.retail.asset.act;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.annotation.Nav;

@Nav
public class AssetHomeFragment extends AbsNavFragment {

    @NonNull
    @Override
    protected String getMainRouter() {
        return "//asset/menu";
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle data) {
        return false;
    }
}
