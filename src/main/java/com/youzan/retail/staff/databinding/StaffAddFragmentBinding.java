/*
 * Binds the staff-add layout to a StaffAddVO. The constructor maps four views from the inflated
 * root, and setStaffAddVO or invalidateAll set bits in dirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock, pushes the VO's url into the
 * avatar view and, on the initial bind only, attaches the submit click callback. A submit click
 * lands in _internalCallbackOnClick, which passes the phone EditText to the VO's validateCellphone
 * when a VO is set.
 */
package com.youzan.retail.staff.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youzan.retail.staff.R;
import com.youzan.retail.staff.vo.StaffAddVO;
import com.youzan.yzimg.YzImgView;

public class StaffAddFragmentBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The phone input has an id but no binding expression, so it is found by id and placed in
        // slot 3 of the bindings array.
        sViewsWithIds.put(R.id.setting_input_phone_number, 3);
    }
    // views
    @NonNull
    private final ScrollView rootScrollView;
    @NonNull
    private final YzImgView avatarView;
    @NonNull
    private final TextView submitButton;
    @NonNull
    public final EditText phoneNumberInput;
    // variables
    @Nullable
    private StaffAddVO staffAddVO;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    // 0x1: staffAddVO changed, 0x2: initial bind
    private long dirtyFlags = -1;
    public StaffAddFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings returns 4 slots, and the casts below must match those slot numbers, with
        // slot 3 coming from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootScrollView = (ScrollView) bindings[0];
        // Each view found by its binding tag has that tag cleared after mapping; the phone input,
        // found by id, is left as is.
        this.rootScrollView.setTag(null);
        this.avatarView = (YzImgView) bindings[1];
        this.avatarView.setTag(null);
        this.submitButton = (TextView) bindings[2];
        this.submitButton.setTag(null);
        this.phoneNumberInput = (EditText) bindings[3];
        setRootTag(root);
        // listeners
        clickCallback = new OnClickListener(this, 1);
        // invalidateAll runs last, so the initial-bind bit is set only after every view field and
        // the click callback are assigned.
        invalidateAll();
    }

    @NonNull
    public static StaffAddFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/staff_add_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StaffAddFragmentBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR: any pending 0x1 is replaced by 0x2, which
            // executeBindings still treats as covering the url through its 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet cleared by executeBindings counts as a pending binding.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the only variable id this binding accepts; any other id changes nothing and
        // returns false.
        if (19 == variableId) {
            setStaffAddVO((StaffAddVO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStaffAddVO(@Nullable StaffAddVO StaffAddVO) {
        // The field is written before the flag is set, so the rebind it triggers reads the new VO.
        this.staffAddVO = StaffAddVO;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so changes arriving during the rest
            // of this pass set fresh bits and lead to another rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String staffAddVOUrl = null;
        StaffAddVO staffAddVO = this.staffAddVO;

        // Mask 0x3 matches a VO change or the initial bind; with a null VO the url stays null, and
        // null is passed to the avatar view.
        if ((dirtyFlags & 0x3L) != 0) {

                if (staffAddVO != null) {
                    staffAddVOUrl = staffAddVO.getUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.avatarView.setImageUrl(staffAddVOUrl);
        }
        // The click callback is attached only on the initial bind (0x2), never on later VO
        // changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.submitButton.setOnClickListener(clickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // read the variable once so a concurrent change cannot slip in between check and call
        StaffAddVO staffAddVO = this.staffAddVO;
        boolean staffAddVOJavaLangObjectNull = false;

        staffAddVOJavaLangObjectNull = (staffAddVO) != (null);
        // With no VO set, a submit click does nothing.
        if (staffAddVOJavaLangObjectNull) {
            staffAddVO.validateCellphone(phoneNumberInput);
        }
    }
}
