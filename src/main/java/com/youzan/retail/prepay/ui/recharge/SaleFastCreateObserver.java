/*
 * Forwards every non-null bundle it observes to the activity's showSaleFastCreate; the activity
 * field must be set before any change arrives.
 */
package com.youzan.retail.prepay.ui.recharge;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;

class SaleFastCreateObserver implements Observer<Bundle> {

    RechargeActivity activity;

    @Override
    public void onChanged(@Nullable Bundle bundle) {
        if (bundle != null) {
            activity.showSaleFastCreate(bundle);
        }
    }
}
