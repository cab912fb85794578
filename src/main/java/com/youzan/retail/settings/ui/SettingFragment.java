package com.youzan.retail.settings.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.annotation.Nav;

/**
 * Navigation container whose root route is the settings menu.
 */
@Nav
public class SettingFragment extends AbsNavFragment {
    @NonNull
    @Override
    protected String getMainRouter() {
        return "settings/menu";
    }

    private Bundle posted;

    /**
     * The menu opens the page named (detail_fragment) by the bundle last handed in: the arguments,
     * or the bundle posted when this page is shown again.
     */
    @Override
    protected Bundle getFragmentArgs() {
        return posted != null ? posted : getArguments();
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        posted = bundle;
        super.onBundlePosted(bundle);
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle data) {
        // Never consumes data passed up from child pages.
        return false;
    }
}
