package com.youzan.retail.goods.ui.offline;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.annotation.Nav;

/**
 * The store goods page of the home shell: the store goods list, with the detail of the picked
 * goods beside it.
 */
@Nav
public class GoodsOfflineMainFragment extends AbsNavFragment {

    /**
     * Route this navigation container opens first.
     */
    @NonNull
    @Override
    protected String getMainRouter() {
        return "//goods/offline_goods_manage";
    }

    /**
     * Up data from the pages inside stops here, so their requests never go on to the home screen's
     * navigation.
     */
    @Override
    protected boolean consumeUpData(@NonNull Bundle bundle) {
        return true;
    }
}
