/*
 * Binds the fragment's two bale header TextViews, for the activity time and the hint, to their ids
 * in the source view, and clears both on unbind.
 */
package com.youzan.retail.goods.ui.bale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.goods.R;

public class GoodsBaleFragment_ViewBinding<T extends GoodsBaleFragment> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsBaleFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if either view is missing or is not a
        // TextView.
        target.mBaleActivityTime = Utils.findRequiredViewAsType(source, R.id.bale_activity_time, "field 'mBaleActivityTime'", TextView.class);
        target.mBaleActivityHint = Utils.findRequiredViewAsType(source, R.id.bale_activity_hint, "field 'mBaleActivityHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBaleActivityTime = null;
        target.mBaleActivityHint = null;

        // Dropping the reference releases the fragment, and any later unbind call fails at the
        // null check above.
        this.target = null;
    }
}
