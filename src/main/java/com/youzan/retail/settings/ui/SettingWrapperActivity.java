/*
 * Hosts one fragment, whose class is looked up from a router string in the launch intent. The
 * activity passes all the launch extras to that fragment and hides its own toolbar. Extras from
 * later intents are forwarded to the same fragment through onBundlePosted.
 */
package com.youzan.retail.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.settings.R;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class SettingWrapperActivity extends AbsBaseActivity{

    public final static String DISPLAY_FRAGMENT_ROUTER_EXTRA
            = SettingWrapperActivity.class.getName() + "display_fragment_router";

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_default_empty_view;
    }

    private BaseFragment fragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String router = getIntent().getStringExtra(DISPLAY_FRAGMENT_ROUTER_EXTRA);
        // With a missing or empty router the method only logs a warning. The toolbar then stays
        // visible, and fragment stays null, so onNewIntent forwards nothing.
        if (TextUtils.isEmpty(router)) {
            Log.w("router", "router is empty !");
            return;
        }
        // The fragment receives the whole launch extras bundle, including the router entry itself.
        fragment = getYzFragmentManager().addFragment(this,
                R.id.common_content, Navigator.findTypedClass(router, BaseFragment.class),
                getIntent().getExtras(), 3);
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards only when a fragment was created and the new intent carries extras.
        if (fragment != null && intent != null && intent.getExtras() != null) {
            fragment.onBundlePosted(intent.getExtras());
        }
    }
}
