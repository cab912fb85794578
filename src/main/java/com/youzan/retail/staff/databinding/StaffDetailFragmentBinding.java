/*
 * Binds the staff-detail layout to a StaffDetailVO whose five ObservableFields (enabled, title,
 * shopName, phone, role) drive the visibility and text of child views. Setting the VO sets bit
 * 0x20, a change in observable slot N sets bit 1<<N through onFieldChange, and invalidateAll sets
 * 0x40; each path leads to a rebind. executeBindings snapshots and clears these bits, re-registers
 * each field it reads with updateRegistration so later changes call back into onFieldChange, and
 * writes only the views whose mask matches. Four click listeners, attached on the initial bind,
 * route by source id to the VO's handlers.
 */
package com.youzan.retail.staff.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.staff.vo.StaffDetailVO;

public class StaffDetailFragmentBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView phoneView;
    @NonNull
    public final TextView enabledView;
    @NonNull
    public final TextView detailView;
    @NonNull
    public final TextView roleView;
    @NonNull
    public final TextView shopView;
    @NonNull
    public final TextView codeView;
    // variables
    @Nullable
    private StaffDetailVO staffDetailVO;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener fourthClickListener;
    @Nullable
    private final android.view.View.OnClickListener thirdClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;

    // 0x1-0x10: observable fields 0-4 changed, 0x20: staffDetailVO changed, 0x40: initial bind
    private long dirtyFlags = -1;
    public StaffDetailFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 passed to super is the number of observable slots, matching localFieldId 0 to 4 in
        // onFieldChange and the five updateRegistration calls.
        super(bindingComponent, root, 5);
        // There are nine slots with the root at 0, and the casts below must match the layout's tag
        // indexes; with sViewsWithIds null, no view is found by id alone.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView = (TextView) bindings[7];
        this.statusView.setTag(null);
        this.nameView = (TextView) bindings[6];
        this.nameView.setTag(null);
        this.phoneView = (TextView) bindings[4];
        this.phoneView.setTag(null);
        this.enabledView = (TextView) bindings[8];
        this.enabledView.setTag(null);
        this.detailView = (TextView) bindings[2];
        this.detailView.setTag(null);
        this.roleView = (TextView) bindings[5];
        this.roleView.setTag(null);
        this.shopView = (TextView) bindings[1];
        this.shopView.setTag(null);
        this.codeView = (TextView) bindings[3];
        this.codeView.setTag(null);
        setRootTag(root);
        // listeners
        fourthClickListener = new OnClickListener(this, 4);
        thirdClickListener = new OnClickListener(this, 3);
        secondClickListener = new OnClickListener(this, 2);
        // The ids 1 to 4 given here are the sourceId values that _internalCallbackOnClick switches
        // on.
        firstClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @NonNull
    public static StaffDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StaffDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then has bind check the root tag, so the wrong layout fails
        // with a RuntimeException instead of a bad cast.
        return bind(inflater.inflate(R.layout.staff_detail_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static StaffDetailFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/staff_detail_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StaffDetailFragmentBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x40. Every compute mask in executeBindings includes 0x40, so
            // the first pass reads all five fields and also attaches the listeners.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the only variable id accepted; any other returns false untouched.
        if (10 == variableId) {
            setStaffDetailVO((StaffDetailVO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStaffDetailVO(@Nullable StaffDetailVO StaffDetailVO) {
        this.staffDetailVO = StaffDetailVO;
        synchronized(this) {
            // 0x20 is part of every compute mask, so a new VO causes all five fields to be reread
            // and re-registered.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 enabled, 1 title, 2 shopName, 3
        // phone, 4 role. The unchecked casts rely on that pairing, and the handler names below do
        // not match the fields they serve.
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onNameChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onDetailChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onHintChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableField<Boolean> EnabledBoolean, int fieldId) {
        // fieldId 0 means the whole field value changed; only then is the slot's bit set and true
        // returned, which makes the framework request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onNameChanged(ObservableField<String> NameString, int fieldId) {
        // Slot 1 holds the VO's title field, so this sets 0x2 for title changes.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(ObservableField<String> SubtitleString, int fieldId) {
        // Slot 2 holds shopName; its bit is 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDetailChanged(ObservableField<String> DetailString, int fieldId) {
        // Slot 3 holds phone; its bit is 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintChanged(ObservableField<String> HintString, int fieldId) {
        // Slot 4 holds role; its bit is 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean enabledGet = false;
        int enabledVisibility = 0;
        java.lang.String nameGet = null;
        java.lang.String subtitleGet = null;
        java.lang.String hintGet = null;
        java.lang.String detailGet = null;
        // The bits are snapshotted and cleared under the lock, so a field change during this pass
        // sets new bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<Boolean> staffDetailVOEnabled = null;
        StaffDetailVO staffDetailVO = this.staffDetailVO;

        // 0x7f covers the five field bits plus VO-changed (0x20) and initial bind (0x40).
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is the enabled bit 0x1 plus 0x20 and 0x40, so a new VO or the first bind also
            // recomputes visibility.
            if ((dirtyFlags & 0x61L) != 0) {

                        if (staffDetailVO != null) {
                            staffDetailVOEnabled = staffDetailVO.enabled;
                        }
                        // Registering a null field here unhooks whatever was in slot 0, so a
                        // replaced or cleared VO stops driving this binding.
                        updateRegistration(0, staffDetailVOEnabled);

                        // safeUnbox turns a null VO, null field or null value into false.
                        enabledGet = DynamicUtil.safeUnbox(staffDetailVOEnabled != null ? staffDetailVOEnabled.get() : null);
                if((dirtyFlags & 0x61L) != 0) {
                    if(enabledGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // For example, enabled.get() equal to TRUE gives VISIBLE, while FALSE or null
                // gives GONE.
                enabledVisibility = ((enabledGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The remaining blocks repeat the pattern for one slot each: 0x62 title, 0x64
            // shopName, 0x68 phone, 0x70 role. A null VO or field leaves that text null.
            if ((dirtyFlags & 0x62L) != 0) {
                        ObservableField<String> staffDetailVOName = null;
                        if (staffDetailVO != null) {
                            staffDetailVOName = staffDetailVO.title;
                        }
                        updateRegistration(1, staffDetailVOName);
                        if (staffDetailVOName != null) {
                            nameGet = staffDetailVOName.get();
                        }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                        ObservableField<String> staffDetailVOSubtitle = null;
                        if (staffDetailVO != null) {
                            staffDetailVOSubtitle = staffDetailVO.shopName;
                        }
                        updateRegistration(2, staffDetailVOSubtitle);
                        if (staffDetailVOSubtitle != null) {
                            subtitleGet = staffDetailVOSubtitle.get();
                        }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                        ObservableField<String> staffDetailVODetail = null;
                        if (staffDetailVO != null) {
                            staffDetailVODetail = staffDetailVO.phone;
                        }
                        updateRegistration(3, staffDetailVODetail);
                        if (staffDetailVODetail != null) {
                            detailGet = staffDetailVODetail.get();
                        }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                        ObservableField<String> staffDetailVOHint = null;
                        if (staffDetailVO != null) {
                            staffDetailVOHint = staffDetailVO.role;
                        }
                        updateRegistration(4, staffDetailVOHint);
                        if (staffDetailVOHint != null) {
                            hintGet = staffDetailVOHint.get();
                        }
            }
        }
        // Listeners are set only on the initial bind; replacing the VO keeps the same listeners,
        // which read the current VO at click time.
        if ((dirtyFlags & 0x40L) != 0) {
            this.statusView.setOnClickListener(thirdClickListener);
            this.nameView.setOnClickListener(secondClickListener);
            this.enabledView.setOnClickListener(fourthClickListener);
            this.detailView.setOnClickListener(firstClickListener);
        }
        // Visibility from the enabled field goes to statusView, while enabledView only receives a
        // click listener.
        if ((dirtyFlags & 0x61L) != 0) {
            this.statusView.setVisibility(enabledVisibility);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // The mapping is not by name: phone goes to phoneView, title to roleView, shopName to
            // shopView and role to codeView.
            TextViewBindingAdapter.setText(this.phoneView, detailGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The title text lands in roleView because slot 1 was read into nameGet.
            TextViewBindingAdapter.setText(this.roleView, nameGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.shopView, subtitleGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The role field's text goes to codeView.
            TextViewBindingAdapter.setText(this.codeView, hintGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean staffDetailVOJavaLangObjectNull = false;
        // read the variable once so a concurrent change cannot slip in between check and call
        StaffDetailVO staffDetailVO = this.staffDetailVO;

        // Source ids follow the constructor wiring: 4 is enabledView to onModifyClick, 3
        // statusView to onShiftClick, 2 nameView to onMainClick, and 1 detailView to logClick.
        // With no VO set, a click does nothing.
        switch(sourceId) {
            case 4: {
                staffDetailVOJavaLangObjectNull = (staffDetailVO) != (null);
                if (staffDetailVOJavaLangObjectNull) {
                    staffDetailVO.onModifyClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                staffDetailVOJavaLangObjectNull = (staffDetailVO) != (null);
                if (staffDetailVOJavaLangObjectNull) {
                    staffDetailVO.onShiftClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                staffDetailVOJavaLangObjectNull = (staffDetailVO) != (null);
                if (staffDetailVOJavaLangObjectNull) {
                    staffDetailVO.onMainClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                staffDetailVOJavaLangObjectNull = (staffDetailVO) != (null);
                if (staffDetailVOJavaLangObjectNull) {
                    staffDetailVO.logClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
