package com.youzan.retail.common.base;

/**
 * A fragment that may offer a way back; the host turns it on with {@link #setBackEnabled}.
 */
public abstract class BackAbleFragment extends BaseFragment {

    /**
     * Starts false, so a fragment offers no way back unless told to.
     */
    private boolean backEnabled;

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }
}
