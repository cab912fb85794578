/*
 * Connects FastAddMemberFragment's view fields and click handlers to the inflated layout, and
 * undoes that link on unbind. The constructor finds each required view under source by id, casts
 * it to the field's type and stores it in target. For the birthday, guide, cancel and confirm
 * views it also installs a DebouncingOnClickListener that forwards to the matching target method.
 * Those four clickable views are kept in c, d, e and f so unbind can detach their listeners. b
 * holds the target until unbind clears it, and a second unbind call throws.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.member.ui.widget.SimpleEditItemView;

public class FastAddMemberFragment_ViewBinding<T extends FastAddMemberFragment> implements Unbinder {
    /**
     * Target fragment, set in the constructor and nulled by unbind, which uses that null to detect
     * a repeated call.
     */
    protected T b;
    /**
     * c through f hold the birthday, guide, cancel and confirm views in that order, each kept only
     * so unbind can remove its click listener.
     */
    private View c;
    private View d;
    private View e;
    private View f;

    @UiThread
    public FastAddMemberFragment_ViewBinding(final T target, View source) {
        this.b = target;
        target.mNameItemView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameItemView'", SimpleEditItemView.class);
        // The birthday view is both a bound field and a click target, so it is found once as a
        // plain View and then cast, letting the same reference be kept in c for unbind.
        View view = Utils.findRequiredView(source, R.id.birthday, "field 'mBirthdayItemView' and method 'clickBirthday'");
        target.mBirthdayItemView = Utils.castView(view, R.id.birthday, "field 'mBirthdayItemView'", SimpleEditItemView.class);
        this.c = view;
        // Clicks arriving in quick succession are collapsed by DebouncingOnClickListener, so a
        // double tap does not call clickBirthday twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.clickBirthday();
            }
        });
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.sexual_radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobileView'", TextView.class);
        target.mVipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'mVipLevel'", TextView.class);
        target.mGuideContainer = Utils.findRequiredViewAsType(source, R.id.member_guide_container, "field 'mGuideContainer'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.guide, "field 'mGuideItemView' and method 'clickGuide'");
        target.mGuideItemView = Utils.castView(view2, R.id.guide, "field 'mGuideItemView'", SimpleEditItemView.class);
        this.d = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.clickGuide();
            }
        });
        // Cancel and confirm have no field on the target; only the listener is bound, so the view
        // lives solely in e (and f for confirm).
        this.e = Utils.findRequiredView(source, R.id.cancel_handle, "method 'cancelHandle'");
        this.e.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.cancelHandle();
            }
        });
        this.f = Utils.findRequiredView(source, R.id.confirm_handle, "method 'confirmHandle'");
        this.f.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.confirmHandle();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.b;
        // b is null only after an earlier unbind, so a second call fails fast instead of touching
        // released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mNameItemView = null;
            target.mBirthdayItemView = null;
            target.mRadioGroup = null;
            target.mMobileView = null;
            target.mVipLevel = null;
            target.mGuideContainer = null;
            target.mGuideItemView = null;
            // Listeners are removed before the references are dropped, so the views no longer hold
            // anonymous listeners that capture target.
            this.c.setOnClickListener(null);
            this.c = null;
            this.d.setOnClickListener(null);
            this.d = null;
            this.e.setOnClickListener(null);
            this.e = null;
            this.f.setOnClickListener(null);
            this.f = null;
            this.b = null;
            return;
        }
    }
}
