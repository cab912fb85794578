/*
 * ButterKnife view binding for DeviceListFragment. The constructor finds the required add_device
 * view and sends its debounced clicks to addDevice. unbind removes that listener and drops both
 * references. unbind works only once, because a second call finds target null and throws.
 */
package com.youzan.retail.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceListFragment_ViewBinding<T extends DeviceListFragment> implements Unbinder {
    protected T target;

    private View addDeviceView;

    @UiThread
    public DeviceListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no add_device view; the text names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.add_device, "method 'addDevice'");
        addDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addDevice();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        addDeviceView.setOnClickListener(null);
        addDeviceView = null;

        this.target = null;
    }
}
