/*
 * Binds one barcode template list row to a BarCodeTemplateVO: the preview widget, a selected mark
 * and a label joining the template name and size name. setBarCodeTemplateVO sets bit 0x1 and
 * invalidateAll sets 0x2; executeBindings recomputes and repaints everything whenever either bit
 * is set. The row adds no click handling; editIcon, editLayout and nameText are public for
 * callers.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.settings.ui.widget.BarCodeTemplateView;
import com.youzan.retail.settings.util.SettingsUtil;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;

public class SettingBarCodeTemplateItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final android.util.SparseIntArray viewIdArray = new android.util.SparseIntArray();

    static {
        // Slots 4 and 5 hold the edit area and edit icon, which receive no bound values and keep
        // their tags.
        viewIdArray.put(R.id.template_item_layout, 4);
        viewIdArray.put(R.id.setting_bar_code_template_edit, 5);
    }

    @NonNull
    private final LinearLayout itemLayout;
    @NonNull
    public final TextView editIcon;
    @NonNull
    public final RelativeLayout editLayout;
    @NonNull
    private final BarCodeTemplateView templateView;

    @NonNull
    private final ImageView selectedIcon;

    @NonNull
    public final TextView nameText;
    @Nullable
    private BarCodeTemplateVO barCodeTemplate;
    /**
     * Pending bits: 0x1 template changed, 0x2 full refresh. It starts at -1 and becomes 0x2
     * through the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public SettingBarCodeTemplateItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots with slot 0 as the row root; the casts below depend on that slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdArray);
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.editIcon = (TextView) bindings[5];
        this.editLayout = (RelativeLayout) bindings[4];
        this.templateView = (BarCodeTemplateView) bindings[2];
        this.templateView.setTag(null);
        this.selectedIcon = (ImageView) bindings[3];
        this.selectedIcon.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static SettingBarCodeTemplateItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/setting_bar_code_template_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingBarCodeTemplateItemBinding(bindingComponent, view);
    }

    public void setBarCodeTemplateVO(@Nullable BarCodeTemplateVO BarCodeTemplateVO) {
        this.barCodeTemplate = BarCodeTemplateVO;
        // isCurrentTemplate is evaluated only during a pass, so the selected mark changes only
        // after this setter or invalidateAll runs again, not when the current template changes
        // elsewhere.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 2 is accepted; any other id returns false.
        boolean variableSet = true;
        if (2 == variableId) {
            setBarCodeTemplateVO((BarCodeTemplateVO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock so bits set during the pass trigger another
        // one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // barCodeTemplate
        BarCodeTemplateVO barCodeTemplate = this.barCodeTemplate;
        // SettingsUtil.getTemplateSizeName(barCodeTemplate.sizeId)
        String sizeName = null;
        // barCodeTemplate.name
        String barCodeTemplateName = null;
        // Whether the selected icon is shown, from SettingsUtil.isCurrentTemplate(template).
        boolean selectedImg = false;
        // barCodeTemplate.sizeId
        int barCodeTemplateSizeId = 0;
        // barCodeTemplate.name + "（" + SettingsUtil.getTemplateSizeName(barCodeTemplate.sizeId)
        String barCodeTemplateJavaLangObjectNullJavaLangString = null;


        // Either bit triggers a full recompute. With a null template sizeId stays 0, the name
        // stays null, and isCurrentTemplate receives null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (barCodeTemplate != null) {
                // read barCodeTemplate.sizeId
                barCodeTemplateSizeId = barCodeTemplate.sizeId;
                // read barCodeTemplate.name
                barCodeTemplateName = barCodeTemplate.name;
            }
            // read SettingsUtil.isCurrentTemplate(barCodeTemplate)
            selectedImg = SettingsUtil.isCurrentTemplate(barCodeTemplate);
            if ((dirtyFlags & 0x3L) != 0) {
                if (selectedImg) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read SettingsUtil.getTemplateSizeName(barCodeTemplate.sizeId)
            sizeName = SettingsUtil.getTemplateSizeName(barCodeTemplateSizeId);


            // read ((barCodeTemplateName) + "（") + ((SettingsUtil.getTemplateSizeName(barCodeTemplate.sizeId)))
            barCodeTemplateJavaLangObjectNullJavaLangString = ((barCodeTemplateName + "（") + (sizeName));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.templateView.setBarCodeTemplate(barCodeTemplate);
            // The selected icon is VISIBLE only when isCurrentTemplate returned true, otherwise
            // GONE so it takes no space.
            this.selectedIcon.setVisibility(((selectedImg) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            // The closing full-width parenthesis is added here, so a template named A with size
            // name S shows as A（S）.
            TextViewBindingAdapter.setText(this.nameText, ((barCodeTemplateJavaLangObjectNullJavaLangString) + ("）")));
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2, replacing any pending 0x1; the 0x3 test still redraws the whole row.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, until the next executeBindings clears them.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
