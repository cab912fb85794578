/*
 * Shows goods detail as a web page: once the bar layout's view exists, it places a
 * ZanWebViewFragment into the fragment container and passes this fragment's arguments through
 * unchanged.
 */
package com.youzan.retail.trade.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.web.ZanWebViewFragment;
import com.youzan.retail.trade.R;
import com.youzan.router.annotation.Nav;

@Nav
public class TradeGoodsDetailFragment extends AbsBarFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here rather than in onCreate because the container only exists after the content
        // layout has been inflated.
        getChildYzFragmentManager().showFragment(getContext(), R.id.fragment_container, ZanWebViewFragment.class, getArguments(), 3);
    }
}
