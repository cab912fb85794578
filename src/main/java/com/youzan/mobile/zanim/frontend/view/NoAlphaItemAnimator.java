package com.youzan.mobile.zanim.frontend.view;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The default animator without the cross-fade of changed rows.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        // A changed row is rebound in place instead of being cross-faded between two holders.
        setSupportsChangeAnimations(false);
    }
}
