/*
 * Binds an "Idel" settings screen: a text/image radio pair, a save view and a frame with two
 * included panels, all fed by one SubContentBO. setContent keeps the object, sets dirty bit 4 and
 * asks for a rebind. executeBindings then reads isText(), checks one radio and clears the other,
 * passes the object to the image include through setContent and to the text include through
 * setContentBO, and finally executes both includes. Bits 1 and 2 record changes reported by the
 * image and text includes and bit 8 a full invalidation; all of them are read and written under
 * synchronized blocks.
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

public class SettingSubFourteenIdelFragmentBinding extends ViewDataBinding {
    /**
     * Eight binding slots: the frame at slot 3 holds the text layout at slot 4 and the image
     * layout at slot 5.
     */
    @Nullable
    private static final IncludedLayouts INCLUDES;
    /**
     * Views reached only by id: the option layout fills slot 6 and the save view slot 7, with no
     * expressions bound to either.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @Nullable
    public final SettingSubFourteenIdelImageBinding imageBinding;
    @NonNull
    public final RadioButton imageRadio;
    @NonNull
    public final RadioGroup saleOptionGroup;
    @NonNull
    public final TextView saveView;
    @Nullable
    public final SettingSubFourteenIdelTextBinding textBinding;
    @NonNull
    public final RadioButton textRadio;
    @Nullable
    private SubSettingBO.SubContentBO mContent;
    @NonNull
    private final FrameLayout includeContainer;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Pending-work mask: 1 image include changed, 2 text include changed, 4 content replaced, 8
     * everything invalidated.
     */
    private long mDirtyFlags;

    static {
        INCLUDES = new IncludedLayouts(8);
        INCLUDES.setIncludes(3, new String[]{"setting_sub_fourteen_idel_text", "setting_sub_fourteen_idel_image"}, new int[]{4, 5}, new int[]{R.layout.setting_sub_fourteen_idel_text, R.layout.setting_sub_fourteen_idel_image});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.saleOptionLayout, 6);
        VIEW_IDS.put(com.youzan.retail.R.id.save, 7);
    }

    public SettingSubFourteenIdelFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields, seen by onFieldChange as id 0 (image include) and id 1 (text
        // include).
        super(bindingComponent, root, 2);
        // Everything is marked dirty during mapping; the closing invalidateAll call narrows this
        // to bit 8.
        this.mDirtyFlags = -1;
        // Slot 0 is the root; slots 1 to 5 hold the radios, frame and includes, and slots 6 and 7
        // come from VIEW_IDS.
        Object[] bindings = mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS);
        this.imageBinding = (SettingSubFourteenIdelImageBinding) bindings[5];
        // Makes this binding the container of the image include; the text include is attached the
        // same way below.
        setContainedBinding(this.imageBinding);
        this.imageRadio = (RadioButton) bindings[2];
        this.imageRadio.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.includeContainer = (FrameLayout) bindings[3];
        this.includeContainer.setTag(null);
        this.saleOptionGroup = (RadioGroup) bindings[6];
        this.saveView = (TextView) bindings[7];
        this.textBinding = (SettingSubFourteenIdelTextBinding) bindings[4];
        setContainedBinding(this.textBinding);
        this.textRadio = (RadioButton) bindings[1];
        this.textRadio.setTag(null);
        setRootTag(root);
        // Invalidating itself and both includes makes the first executeBindings set the radios and
        // panels even without setContent.
        invalidateAll();
    }

    @NonNull
    public static SettingSubFourteenIdelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingSubFourteenIdelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated detached and without a parent, leaving placement to the caller;
        // bind then checks its tag.
        return bind(inflater.inflate(com.youzan.retail.R.layout.setting_sub_fourteen_idel_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static SettingSubFourteenIdelFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this exact tag, including one with a null tag, makes bind throw a
        // RuntimeException.
        if ("layout/setting_sub_fourteen_idel_fragment_0".equals(view.getTag())) {
            return new SettingSubFourteenIdelFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    private boolean onChangeImageBinding(SettingSubFourteenIdelImageBinding ImageBinding, int fieldId) {
        // Field id 0 stands for a change of the whole include and sets bit 1; any other property
        // id is reported as not handled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTextBinding(SettingSubFourteenIdelTextBinding TextBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Null content is allowed; it reads as not-text later, so the image radio is the one checked.
     */
    public void setContent(@Nullable SubSettingBO.SubContentBO Content) {
        this.mContent = Content;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // 9 matches the id handled in setVariable; the views are updated only in executeBindings.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other ids return false so the caller knows this binding has no such variable; a value of
        // the wrong type for id 9 fails at the cast.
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
                return onChangeImageBinding((SettingSubFourteenIdelImageBinding) object, fieldId);
            case 1:
                return onChangeTextBinding((SettingSubFourteenIdelTextBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags inside the lock means a setContent made during the pass
        // sets its bit afresh for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SubSettingBO.SubContentBO content = this.mContent;
        boolean imageChecked = false;
        boolean textChecked = false;
        boolean contentTextBoolean = false;
        // 12 is bits 4 and 8. Example: isText() true yields textChecked true and imageChecked
        // false; null content or false yields the opposite.
        if ((12 & dirtyFlags) != 0) {
            if (content != null) {
                contentTextBoolean = content.isText();
            }
            textChecked = contentTextBoolean;
            imageChecked = !contentTextBoolean;
        }
        if ((12 & dirtyFlags) != 0) {
            // Both includes receive the same object, so each panel's visibility follows the same
            // isText() value as the radios.
            this.imageBinding.setContent(content);
            CompoundButtonBindingAdapter.setChecked(this.imageRadio, imageChecked);
            this.textBinding.setContentBO(content);
            CompoundButtonBindingAdapter.setChecked(this.textRadio, textChecked);
        }
        // The includes run on every pass, even when bits 4 and 8 are clear, so work pending inside
        // an include is still applied.
        executeBindingsOn(this.textBinding);
        executeBindingsOn(this.imageBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        // Invalidating the children too makes a full rebind redraw both panels, not only the
        // radios.
        this.textBinding.invalidateAll();
        this.imageBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are tested first; the text and image includes are asked only when this binding
        // has nothing pending.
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
