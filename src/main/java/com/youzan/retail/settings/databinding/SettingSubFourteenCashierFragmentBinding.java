/*
 * Binds a cashier settings screen made of a text/image radio pair, a save view and a frame holding
 * two included panels, all driven by one SubContentBO. setContent stores the object, sets a dirty
 * bit and requests a rebind. executeBindings later reads isText(), checks exactly one radio, and
 * hands the same object to both included panels, which each show or hide their own root. The dirty
 * bits are shared state guarded by synchronized blocks: 1 and 2 record changes reported by the
 * image and text includes, 4 a new content object, and 8 a full invalidation.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.SubSettingBO;

public class SettingSubFourteenCashierFragmentBinding extends ViewDataBinding {
    /**
     * Include table for 8 binding slots: slot 3 (the frame) contains the text layout at slot 4 and
     * the image layout at slot 5.
     */
    @Nullable
    private static final IncludedLayouts INCLUDES;
    /**
     * Views reached by id only, with no expressions bound to them: the option layout goes to slot
     * 6 and the save view to slot 7.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @Nullable
    public final SettingSubFourteenCashierImageBinding imageBinding;
    @NonNull
    public final RadioButton imageRadio;
    @NonNull
    public final RadioGroup saleOptionGroup;
    @NonNull
    public final TextView saveView;
    @Nullable
    public final SettingSubFourteenCashierTextBinding textBinding;
    @NonNull
    public final RadioButton textRadio;
    @Nullable
    private SubSettingBO.SubContentBO mContent;
    @NonNull
    private final FrameLayout includeContainer;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bitmask of pending work: 1 and 2 come from the includes through onFieldChange, 4 from
     * setContent, and 8 from invalidateAll.
     */
    private long mDirtyFlags;

    static {
        INCLUDES = new IncludedLayouts(8);
        INCLUDES.setIncludes(3, new String[]{"setting_sub_fourteen_cashier_text", "setting_sub_fourteen_cashier_image"}, new int[]{4, 5}, new int[]{R.layout.setting_sub_fourteen_cashier_text, R.layout.setting_sub_fourteen_cashier_image});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.saleOptionLayout, 6);
        VIEW_IDS.put(com.youzan.retail.R.id.save, 7);
    }

    public SettingSubFourteenCashierFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves two observed local fields, which onFieldChange receives as id 0 (image
        // include) and id 1 (text include).
        super(bindingComponent, root, 2);
        // All bits are set while views are mapped; invalidateAll at the end of the constructor
        // replaces this with bit 8 alone.
        this.mDirtyFlags = -1;
        // Slot 0 is the root LinearLayout; slots 1 to 5 follow the layout's bound views and
        // includes, and 6 and 7 come from VIEW_IDS.
        Object[] bindings = mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS);
        this.imageBinding = (SettingSubFourteenCashierImageBinding) bindings[5];
        // Links the image include to this binding as its container; the text include is linked the
        // same way further down.
        setContainedBinding(this.imageBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.includeContainer = (FrameLayout) bindings[3];
        this.includeContainer.setTag(null);
        this.imageRadio = (RadioButton) bindings[2];
        this.imageRadio.setTag(null);
        this.textRadio = (RadioButton) bindings[1];
        this.textRadio.setTag(null);
        this.saleOptionGroup = (RadioGroup) bindings[6];
        this.saveView = (TextView) bindings[7];
        this.textBinding = (SettingSubFourteenCashierTextBinding) bindings[4];
        setContainedBinding(this.textBinding);
        setRootTag(root);
        // Sets the full-rebind bit and invalidates both includes, so the first executeBindings
        // sets the radios and panels even if setContent is never called.
        invalidateAll();
    }

    @NonNull
    public static SettingSubFourteenCashierFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingSubFourteenCashierFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, so the caller decides where the root
        // goes; bind then checks the root's tag.
        return bind(inflater.inflate(com.youzan.retail.R.layout.setting_sub_fourteen_cashier_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static SettingSubFourteenCashierFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this exact tag is accepted; any other view, including one with a
        // null tag, makes bind throw a RuntimeException.
        if ("layout/setting_sub_fourteen_cashier_fragment_0".equals(view.getTag())) {
            return new SettingSubFourteenCashierFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    private boolean onChangeImageBinding(SettingSubFourteenCashierImageBinding ImageBinding, int fieldId) {
        // Only field id 0, meaning the whole include changed, sets bit 1; any specific property id
        // is reported as not handled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTextBinding(SettingSubFourteenCashierTextBinding TextBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Null is accepted; it later reads as not-text, so the image radio ends up checked and the
     * text radio unchecked.
     */
    public void setContent(@Nullable SubSettingBO.SubContentBO Content) {
        this.mContent = Content;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // 9 is the same variable id that setVariable accepts; the views themselves are updated
        // later, in executeBindings.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false so the caller learns this binding has no such variable; a
        // wrongly typed value for id 9 fails at the cast.
        if (9 != variableId) {
            return false;
        }
        setContent((SubSettingBO.SubContentBO) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeImageBinding((SettingSubFourteenCashierImageBinding) object, fieldId);
            case 1:
                return onChangeTextBinding((SettingSubFourteenCashierTextBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setContent made while bindings run
        // sets its bit again and is handled by the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SubSettingBO.SubContentBO content = this.mContent;
        boolean imageChecked = false;
        boolean textChecked = false;
        boolean contentTextBoolean = false;
        // 12 is bits 4 and 8: a new content object or a full invalidation. Example: content with
        // isText() true gives textChecked true and imageChecked false; null content gives the
        // reverse.
        if ((12 & dirtyFlags) != 0) {
            if (content != null) {
                contentTextBoolean = content.isText();
            }
            textChecked = contentTextBoolean;
            imageChecked = !contentTextBoolean;
        }
        if ((12 & dirtyFlags) != 0) {
            // Both includes get the same object and derive their own visibility from it, so the
            // text and image panels are shown opposite to each other.
            this.imageBinding.setContent(content);
            CompoundButtonBindingAdapter.setChecked(this.imageRadio, imageChecked);
            CompoundButtonBindingAdapter.setChecked(this.textRadio, textChecked);
            this.textBinding.setContent(content);
        }
        // The includes are executed on every pass, even when bits 4 and 8 are clear, so changes
        // pending inside an include still reach its views.
        executeBindingsOn(this.textBinding);
        executeBindingsOn(this.imageBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        // Invalidating the children as well makes a full rebind also redraw the text and image
        // panels.
        this.textBinding.invalidateAll();
        this.imageBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are checked first; the includes are asked only when it has
        // nothing pending itself.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.textBinding.hasPendingBindings()) {
            return true;
        }
        if (this.imageBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
