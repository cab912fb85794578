/*
 * Binds a BarCodeTemplateVO to a template view whose only bound value is the bottom remark text.
 * setBarCodeTemplate sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings clears the
 * mask under the lock and, when either bit is set, writes bottomRemark into the remark TextView,
 * or null text when no template is set. The QR code ImageView is located by id and exposed as a
 * field but is never written here, so its content comes from callers. Unlike the fragment
 * bindings, inflate goes through DataBindingUtil with a parent and an attach flag.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.settings.R;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;

public class SettingViewBarCodeTemplateBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {        viewIds.put(R.id.setting_bar_code_template_qr_code, 2);    }
    
    @NonNull
    private final LinearLayout rootLayout;
    
    @NonNull
    public final TextView remarkView;
    
    @NonNull
    public final ImageView qrCodeView;
    
    /**
     * May be null, which leaves the remark text null.
     */
    @Nullable
    private BarCodeTemplateVO barCodeTemplate;
    
    /**
     * Bit 0x1 means the template changed and bit 0x2 means a full refresh was requested; the
     * initial -1 lasts only until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public SettingViewBarCodeTemplateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: root (index 0) and remark (index 1) come from binding tags, and the QR code
        // (index 2) comes from viewIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.remarkView = (TextView) bindings[1];
        this.remarkView.setTag(null);
        // Found by id, so there is no binding tag to clear.
        this.qrCodeView = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    @NonNull
    public static SettingViewBarCodeTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingViewBarCodeTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning this binding class for
        // R.layout.setting_view_bar_code_template.
        return (SettingViewBarCodeTemplateBinding)DataBindingUtil.inflate(inflater, R.layout.setting_view_bar_code_template, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static SettingViewBarCodeTemplateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this exact tag; any other view is
        // rejected, with its actual tag in the message.
        if (!"layout/setting_view_bar_code_template_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingViewBarCodeTemplateBinding(bindingComponent, view);
    }

    public void setBarCodeTemplate(@Nullable BarCodeTemplateVO barCodeTemplate) {
        this.barCodeTemplate = barCodeTemplate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 2 matches the id that setVariable maps to barCodeTemplate.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false; a value of the wrong type fails the cast with
        // ClassCastException.
        if (2 == variableId) {
            setBarCodeTemplate((com.youzan.retail.settings.vo.BarCodeTemplateVO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change to bottomRemark inside the same object
        // shows only after another setter or invalidateAll call.
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and zeroed together, so a setter that runs during this pass marks a
        // fresh bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field initiation
        com.youzan.retail.settings.vo.BarCodeTemplateVO barCodeTemplate = this.barCodeTemplate;
        java.lang.String barCodeTemplateBottomRemark = null;

        // Example: a template with a bottomRemark shows that text; with no template the local
        // stays null and the remark is set to null text.
        if ((dirtyFlags & 0x3L) != 0) {

            if (barCodeTemplate != null) {
                // read barCodeTemplate.bottomRemark
                barCodeTemplateBottomRemark = barCodeTemplate.bottomRemark;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.remarkView, barCodeTemplateBottomRemark);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2, replacing the initial -1; that bit alone passes the 0x3 check.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until the next executeBindings clears the
            // mask.
            return mDirtyFlags != 0;
        }
    }
}
