/*
 * Binds FastSearchFragment's search header and keyboard fields and routes clicks on the scanner
 * button to scanClick, then clears them on unbind. The constructor finds each required view by id
 * and assigns it to target. c keeps the scanner button so unbind can drop its listener. b holds
 * the target until unbind, whose null check makes a second call throw.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.common.widget.scanner.SimpleScannerSearchView;

public class FastSearchFragment_ViewBinding<T extends FastSearchFragment> implements Unbinder {
    protected T b;
    private View c;

    @UiThread
    public FastSearchFragment_ViewBinding(final T target, View source) {
        this.b = target;
        target.mSearchHeaderItemView = Utils.findRequiredViewAsType(source, R.id.search_header, "field 'mSearchHeaderItemView'", SimpleScannerSearchView.class);
        target.mrKeyboardView = Utils.findRequiredViewAsType(source, R.id.search_keyboard, "field 'mrKeyboardView'", NumberKeyboardView.class);
        this.c = Utils.findRequiredView(source, R.id.view_scanner_right_layout, "method 'scanClick'");
        // The clicked view is passed through to scanClick, and rapid repeat taps are collapsed by
        // the debouncing listener.
        this.c.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.scanClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.b;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mSearchHeaderItemView = null;
            target.mrKeyboardView = null;
            // The listener is detached before c is dropped, so the button no longer references the
            // target through it.
            this.c.setOnClickListener(null);
            this.c = null;
            this.b = null;
        }
    }
}
