/*
 * Turns a route into a dialog: onCreate derives the dialog route from the intent's "router_url",
 * then instantiates and shows that DialogFragment under a fixed tag. A fragment lifecycle callback
 * finishes the screen once that tagged fragment is destroyed. A missing url, an unknown route or a
 * non-dialog class each end in a toast and finish.
 */
package com.youzan.retail.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.youzan.retail.R;
import com.youzan.retail.common.base.BaseActivity;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

/**
 * A see-through screen that shows a dialog page over the caller: for a route such as
 * "//member/coupon_select" it shows the dialog registered as "//member/coupon_select_dialog",
 * with this screen's extras as its arguments. The dialog sets this screen's result; the screen
 * closes with the dialog.
 */
@Nav
public class TranslucentActivity extends BaseActivity {

    /**
     * Links the show call to the destroy check; other fragments being destroyed are ignored.
     */
    private static final String DIALOG_TAG = "translucent_dialog";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the restore check, so a dialog rebuilt after recreation still closes
        // the screen. The false argument watches only this manager's own fragments, not their
        // children.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // During a rotation the dialog is destroyed and rebuilt, so finishing then would
                // close the screen under it.
                if (DIALOG_TAG.equals(f.getTag()) && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        // After recreation the fragment manager restores the dialog itself; showing it again would
        // stack a second one.
        if (savedInstanceState != null) {
            return;
        }
        try {
            String routerUrl = getIntent().getStringExtra("router_url");
            if (routerUrl == null) {
                throw new MappingNotFoundException();
            }
            Uri uri = Uri.parse(routerUrl);
            // Example: "//member/coupon_select?id=3" drops its query and becomes
            // "//member/coupon_select_dialog".
            String dialogRoute = uri.buildUpon().clearQuery().build().toString() + "_dialog";
            Class target = Navigator.findClass(dialogRoute);
            if (target == null || !DialogFragment.class.isAssignableFrom(target)) {
                throw new MappingNotFoundException();
            }
            DialogFragment dialog = (DialogFragment) Fragment.instantiate(this, target.getName(), getIntent().getExtras());
            dialog.show(getSupportFragmentManager(), DIALOG_TAG);
        } catch (MappingNotFoundException e) {
            ToastUtil.show(this, R.string.home_route_missing);
            finish();
        }
    }
}
