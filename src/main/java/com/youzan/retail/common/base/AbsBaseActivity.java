/*
 * Lays out subclasses in onCreate. Either the shared toolbar layout is used, with the subclass
 * layout inflated into its content container, or the subclass layout is used alone when
 * isToolbarEnabled returns false.
 */
package com.youzan.retail.common.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.youzan.retail.common.R;

/**
 * An activity whose content is {@link #getContentLayoutId()}, under a toolbar unless
 * {@link #isToolbarEnabled()} says no.
 */
public abstract class AbsBaseActivity extends BaseActivity {
    /**
     * Null when the toolbar is disabled, and before onCreate has run.
     */
    private Toolbar toolbar;

    protected abstract int getContentLayoutId();

    protected boolean isToolbarEnabled() {
        return true;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called from onCreate, so an override can only rely on state that exists before the
        // layout is set.
        if (isToolbarEnabled()) {
            setContentView(R.layout.common_activity_toolbar);
            toolbar = (Toolbar) findViewById(R.id.common_toolbar);
            setSupportActionBar(toolbar);
            ViewGroup container = (ViewGroup) findViewById(R.id.common_content);
            // attachToRoot is true, so the subclass layout is added straight into common_content.
            LayoutInflater.from(this).inflate(getContentLayoutId(), container, true);
        } else {
            setContentView(getContentLayoutId());
        }
    }
}
