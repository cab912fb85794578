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

    /**
     * The menu opens the page its arguments name (detail_fragment).
     */
    @Override
    protected Bundle getFragmentArgs() {
        return getArguments();
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle data) {
        // Never consumes data passed up from child pages.
        return false;
    }
}
