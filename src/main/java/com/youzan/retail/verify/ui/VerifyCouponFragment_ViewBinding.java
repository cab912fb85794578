/*
 * Binds the coupon fragment's views: the constructor finds each required view, stores it in the
 * fragment's fields and attaches debounced click listeners that call openCamera and manualVerify.
 * unbind reverses every step and may run only once. The constructor must run on the UI thread with
 * the inflated layout as source.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.verify.R;

public class VerifyCouponFragment_ViewBinding<T extends VerifyCouponFragment> implements Unbinder {
    protected T target;

    private View cameraVerifyView;

    private View verifyUseInputView;

    @UiThread
    public VerifyCouponFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, with the description
        // string naming the field in the error.
        target.mMiddleView = Utils.findRequiredView(source, R.id.middle_line, "field 'mMiddleView'");
        view = Utils.findRequiredView(source, R.id.camera_verify, "field 'mCameraVerify' and method 'openCamera'");
        // castView checks that camera_verify is a TextView before it is assigned.
        target.mCameraVerify = Utils.castView(view, R.id.camera_verify, "field 'mCameraVerify'", TextView.class);
        cameraVerifyView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so one tap cannot open the camera
        // route twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCamera();
            }
        });
        // verify_use_input has no field, only a click handler; the view is kept so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.verify_use_input, "method 'manualVerify'");
        verifyUseInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.manualVerify();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMiddleView = null;
        target.mCameraVerify = null;

        // Listeners are detached so the views no longer hold references to the fragment through
        // the anonymous classes.
        cameraVerifyView.setOnClickListener(null);
        cameraVerifyView = null;
        verifyUseInputView.setOnClickListener(null);
        verifyUseInputView = null;

        this.target = null;
    }
}
