/*
 * Acts as a pass-through to the "device/state" route: both the arguments it was created with and
 * any bundle later posted to it are tagged with that route and handed to setBundle.
 */
package com.youzan.retail.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.router.annotation.Nav;

@Deprecated
@Nav
public class DeviceStateEntryFragment extends AbsBarFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.device_fragment_device_state_entry;
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        openStateDetail(bundle);
    }

    /**
     * Writes the route key into the bundle it is given, so the caller's bundle is changed in
     * place.
     */
    public void openStateDetail(Bundle arguments) {
        arguments.putString("TO_DETAIL_ROUTER", "device/state");
        setBundle(arguments);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        openStateDetail(getArguments());
    }
}
