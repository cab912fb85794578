package com.youzan.retail.common.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the app's activities. Fragments are shown in its containers through
 * {@link #getYzFragmentManager()}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private YzFragmentManager yzFragmentManager;

    public YzFragmentManager getYzFragmentManager() {
        if (yzFragmentManager == null) {
            yzFragmentManager = new YzFragmentManager(getSupportFragmentManager());
        }
        return yzFragmentManager;
    }
}
