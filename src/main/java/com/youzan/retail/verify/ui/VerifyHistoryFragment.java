/*
 * Navigation container whose main route is "verify/verify_history_list" and whose fragment
 * arguments are the latest bundle received. arguments is set from getArguments before
 * super.onCreate and replaced by each posted bundle before super.onBundlePosted, so
 * getFragmentArgs already returns the new value during those calls. consumeUpData returns false
 * for every bundle.
 */
package com.youzan.retail.verify.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.annotation.Nav;

@Nav
public class VerifyHistoryFragment extends AbsNavFragment {
    private Bundle arguments;

    @Override
    public void onBundlePosted(Bundle bundle) {
        arguments = bundle;
        super.onBundlePosted(bundle);
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle bundle) {
        return false;
    }

    @Override
    protected Bundle getFragmentArgs() {
        return arguments;
    }

    @NonNull
    @Override
    protected String getMainRouter() {
        return "verify/verify_history_list";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        arguments = getArguments();
        super.onCreate(savedInstanceState);
    }
}
