/*
 * Navigation shell registered at its own route whose main pane is the prepay rule list route, and
 * which declines to consume data passed up from child pages.
 */
package com.youzan.retail.prepay.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.annotation.Nav;

@Nav("//prepay/prepay_split")
public class PrepayRuleSplitFragment extends AbsNavFragment {

    @Override
    @NonNull
    protected String getMainRouter() {
        return "//prepay/prepay_rule_list";
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle parent) {
        return false;
    }

}
