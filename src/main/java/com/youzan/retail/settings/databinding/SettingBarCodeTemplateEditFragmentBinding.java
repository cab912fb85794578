/*
 * Binds a barcode template edit screen to a BarCodeTemplateVO and a
 * SettingBarCodeTemplateEditFragment. Setters record what changed as bits in dirtyFlags (0x1
 * template, 0x2 fragment, 0x4 full refresh) and request a rebind. executeBindings later takes and
 * clears those bits, then pushes the template's fields into the text views and the preview widget.
 * Two text watchers write the name and bottom remark edits back into whichever template is
 * current. Four click listeners route taps to fragment methods through _internalCallbackOnClick.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youzan.retail.settings.R;
import com.youzan.retail.settings.ui.SettingBarCodeTemplateEditFragment;
import com.youzan.retail.settings.ui.widget.BarCodeTemplateView;
import com.youzan.retail.settings.util.SettingsUtil;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;

public class SettingBarCodeTemplateEditFragmentBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps four view ids to binding slots 12 to 15 so mapBindings can find views that get no bound
     * values; these are only exposed as public fields.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdArray = new android.util.SparseIntArray();

    static {
        viewIdArray.put(R.id.setting_bar_code_template_edit_size, 12);
        viewIdArray.put(R.id.size_arrow, 13);
        viewIdArray.put(R.id.setting_bar_code_template_edit_qr, 14);
        viewIdArray.put(R.id.qr_arrow, 15);
    }

    @NonNull
    public final ImageView qrArrow;
    @NonNull
    public final TextView qrLabel;
    @NonNull
    public final TextView sizeLabelText;
    @NonNull
    public final ImageView sizeArrow;

    @NonNull
    private final ScrollView scrollView;

    /**
     * Each of the four click listeners forwards to _internalCallbackOnClick with its own source id
     * from 1 to 4, and all are created once in the constructor.
     */
    @Nullable
    private final android.view.View.OnClickListener onClickListener1;
    @NonNull
    private final TextView editSizeLabel;
    @NonNull
    private final TextView quickMarkLabel;

    @NonNull
    private final EditText bottomRemarkEdit;

    @Nullable
    private final android.view.View.OnClickListener onClickListener4;
    @NonNull
    private final TextView previewButton;

    @Nullable
    private final android.view.View.OnClickListener onClickListener3;
    @NonNull
    private final RelativeLayout sizeLayout;
    @NonNull
    private final TextView sizeText;
    @Nullable
    private final android.view.View.OnClickListener onClickListener2;
    @NonNull
    private final RelativeLayout qrLayout;
    @NonNull
    private final TextView qrText;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final BarCodeTemplateView templateView;
    /**
     * Read at click time rather than at bind time, so a click before setFragment, or after it is
     * set to null, does nothing.
     */
    @Nullable
    private SettingBarCodeTemplateEditFragment fragment;
    @NonNull
    private final EditText nameEdit;
    /**
     * Two-way path for the bottom remark: on each text change it copies the edit's text into
     * barCodeTemplate.bottomRemark. It reads the field at call time, so after setBarCodeTemplateVO
     * it writes into the new template without being reattached; with no template the text is
     * dropped.
     */
    private InverseBindingListener remarkWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String name = TextViewBindingAdapter.getTextString(bottomRemarkEdit);
            BarCodeTemplateVO template = SettingBarCodeTemplateEditFragmentBinding.this.barCodeTemplate;
            boolean templateJavaLangObjectNull = (template) != (null);
            if (templateJavaLangObjectNull) {
                template.bottomRemark = (name);

            }
        }
    };
    /**
     * Same as remarkWatcher but for the name edit, writing into barCodeTemplate.name.
     */
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String name = TextViewBindingAdapter.getTextString(nameEdit);
            BarCodeTemplateVO template = SettingBarCodeTemplateEditFragmentBinding.this.barCodeTemplate;
            boolean templateJavaLangObjectNull = (template) != (null);
            if (templateJavaLangObjectNull) {
                template.name = (name);

            }
        }
    };
    @Nullable
    private BarCodeTemplateVO barCodeTemplate;
    /**
     * Pending work as bits: 0x1 template changed, 0x2 fragment changed, 0x4 full refresh. It
     * starts at -1 and is replaced by 0x4 through the constructor's invalidateAll call. Every read
     * and write holds the lock on this, so a setter and executeBindings never lose each other's
     * bits.
     */
    private long dirtyFlags = -1;

    public SettingBarCodeTemplateEditFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 16 slots, slots 12 to 15 through viewIdArray and slot 0 being the root; the casts
        // below depend on that slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includedLayouts, viewIdArray);
        this.qrArrow = (ImageView) bindings[15];
        this.qrLabel = (TextView) bindings[14];
        this.sizeLabelText = (TextView) bindings[12];
        this.sizeArrow = (ImageView) bindings[13];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.editSizeLabel = (TextView) bindings[1];
        this.editSizeLabel.setTag(null);
        this.quickMarkLabel = (TextView) bindings[10];
        this.quickMarkLabel.setTag(null);
        this.bottomRemarkEdit = (EditText) bindings[11];
        this.bottomRemarkEdit.setTag(null);
        this.previewButton = (TextView) bindings[3];
        this.previewButton.setTag(null);
        this.sizeLayout = (RelativeLayout) bindings[6];
        this.sizeLayout.setTag(null);
        this.sizeText = (TextView) bindings[7];
        this.sizeText.setTag(null);
        this.qrLayout = (RelativeLayout) bindings[8];
        this.qrLayout.setTag(null);
        this.qrText = (TextView) bindings[9];
        this.qrText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.templateView = (BarCodeTemplateView) bindings[4];
        this.templateView.setTag(null);
        this.nameEdit = (EditText) bindings[5];
        this.nameEdit.setTag(null);
        setRootTag(root);
        // The source ids given here are the keys matched by the switch in
        // _internalCallbackOnClick.
        onClickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        onClickListener4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        onClickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        onClickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Schedules the first pass with only the 0x4 bit, which attaches listeners and watchers
        // and also passes the 0x5 test, so the views are filled from a still-null template.
        invalidateAll();
    }

    @NonNull
    public static SettingBarCodeTemplateEditFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must equal this layout's tag string; a view inflated from another layout is
        // rejected with a RuntimeException naming the tag found.
        if (!"layout/setting_bar_code_template_edit_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingBarCodeTemplateEditFragmentBinding(bindingComponent, view);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        SettingBarCodeTemplateEditFragment fragment = this.fragment;
        boolean fragmentJavaLangObjectNull = false;
        boolean fragmentJavaLangObjectNull3 = false;


        // Source id 1 (editSizeLabel) calls closeDialog, 2 (previewButton) calls saveTemplate, 3
        // (sizeLayout) calls showSizeDialog and 4 (qrLayout) calls showQrDialog. Each case does
        // nothing without a fragment, and an unknown id matches no case.
        switch (sourceId) {
            case 1: {

                fragmentJavaLangObjectNull3 = (fragment) != (null);
                if (fragmentJavaLangObjectNull3) {


                    fragment.closeDialog();
                }
                break;
            }
            case 4: {

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.showQrDialog();
                }
                break;
            }
            case 3: {

                fragmentJavaLangObjectNull3 = (fragment) != (null);
                if (fragmentJavaLangObjectNull3) {


                    fragment.showSizeDialog();
                }
                break;
            }
            case 2: {

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.saveTemplate();
                }
                break;
            }
        }
    }

    public void setFragment(@Nullable SettingBarCodeTemplateEditFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            // No mask tested in executeBindings includes 0x2, so changing the fragment repaints
            // nothing; the click paths simply read the new fragment on the next tap.
            dirtyFlags |= 0x2L;
        }
        // Property id 19 is the same id that setVariable routes to setFragment.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setBarCodeTemplateVO(@Nullable BarCodeTemplateVO BarCodeTemplateVO) {
        this.barCodeTemplate = BarCodeTemplateVO;
        synchronized (this) {
            // Bit 0x1 makes the next pass refill every text view and the preview from this
            // template without reattaching listeners.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Entry point for callers that only know variable ids: 2 sets the template, 19 sets the
        // fragment, and any other id returns false and changes nothing. A value of the wrong type
        // throws ClassCastException.
        boolean variableSet = true;
        if (2 == variableId) {
            setBarCodeTemplateVO((BarCodeTemplateVO) variable);
        } else if (19 == variableId) {
            setFragment((SettingBarCodeTemplateEditFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never request a rebind; updates
        // arrive only through the setters.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take the bits and clear them under the lock: a bit set by a setter while this pass runs
        // lands in the field again and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // barCodeTemplate.bottomRemark
        String barCodeTemplateBottomRemark = null;
        // barCodeTemplate != null
        boolean barCodeTemplateJavaLangObjectNull = false;
        // titleText.getResources().getString(R.string.setting_bar_code_template_edit_title)
        String titleTextGetResourcesGetStringSettingBarCodeTemplateEditTitle = null;
        // barCodeTemplate.quickMark
        String barCodeTemplateQuickMark = null;
        // barCodeTemplate.quickMarkName
        String barCodeTemplateQuickMarkName = null;
        // barCodeTemplate
        BarCodeTemplateVO barCodeTemplate = this.barCodeTemplate;
        // fragment
        SettingBarCodeTemplateEditFragment fragment = this.fragment;
        // barCodeTemplate.sizeId
        int barCodeTemplateSizeId = 0;
        // SettingsUtil.getTemplateSizeName(barCodeTemplate.sizeId)
        String sizeName = null;
        // String.format(titleText.getResources().getString(R.string.setting_bar_code_template_edit_title), barCodeTemplate.name)
        String stringFormatTitleTextGetResourcesGetStringSettingBarCodeTemplateEditTitleBarCodeTemplateName = null;
        // barCodeTemplate.name
        String barCodeTemplateName = null;


        // The 0x5 mask means the template changed or a full refresh is pending. With a null
        // template the locals keep their defaults, so sizeId 0 goes to getTemplateSizeName and the
        // plain text views receive null.
        if ((dirtyFlags & 0x5L) != 0) {

            barCodeTemplateJavaLangObjectNull = (barCodeTemplate) != (null);
            if (barCodeTemplateJavaLangObjectNull) {


                barCodeTemplateSizeId = barCodeTemplate.sizeId;
                barCodeTemplateBottomRemark = barCodeTemplate.bottomRemark;
                barCodeTemplateQuickMark = barCodeTemplate.quickMark;
                barCodeTemplateQuickMarkName = barCodeTemplate.quickMarkName;
                barCodeTemplateName = barCodeTemplate.name;
            }
            sizeName = SettingsUtil.getTemplateSizeName(barCodeTemplateSizeId);
            // The title is the setting_bar_code_template_edit_title resource formatted with the
            // template name, rebuilt on each template change.
            titleTextGetResourcesGetStringSettingBarCodeTemplateEditTitle = titleText.getResources().getString(R.string.setting_bar_code_template_edit_title);
            stringFormatTitleTextGetResourcesGetStringSettingBarCodeTemplateEditTitleBarCodeTemplateName = String.format(titleTextGetResourcesGetStringSettingBarCodeTemplateEditTitle, barCodeTemplateName);
        }
        // Listeners and text watchers are attached only on a full refresh (0x4), which happens in
        // the constructor and on invalidateAll; later template changes reuse them.
        if ((dirtyFlags & 0x4L) != 0) {

            this.editSizeLabel.setOnClickListener(onClickListener1);
            TextViewBindingAdapter.setTextWatcher(this.bottomRemarkEdit, (TextViewBindingAdapter.BeforeTextChanged) null
                    , (TextViewBindingAdapter.OnTextChanged) null
                    , (TextViewBindingAdapter.AfterTextChanged) null
                    , remarkWatcher);
            this.previewButton.setOnClickListener(onClickListener2);
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, (TextViewBindingAdapter.BeforeTextChanged) null
                    , (TextViewBindingAdapter.OnTextChanged) null
                    , (TextViewBindingAdapter.AfterTextChanged) null
                    , nameWatcher);
            this.sizeLayout.setOnClickListener(onClickListener3);
            this.qrLayout.setOnClickListener(onClickListener4);
        }
        // Same 0x5 test as the read block above, so the values gathered there are exactly the ones
        // applied here.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.quickMarkLabel, barCodeTemplateQuickMark);
            TextViewBindingAdapter.setText(this.bottomRemarkEdit, barCodeTemplateBottomRemark);
            TextViewBindingAdapter.setText(this.titleText, stringFormatTitleTextGetResourcesGetStringSettingBarCodeTemplateEditTitleBarCodeTemplateName);
            // The preview widget receives the template object itself, including null.
            templateView.setBarCodeTemplate(barCodeTemplate);
            TextViewBindingAdapter.setText(this.nameEdit, barCodeTemplateName);
            TextViewBindingAdapter.setText(this.sizeText, sizeName);
            TextViewBindingAdapter.setText(this.qrText, barCodeTemplateQuickMarkName);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs 0x4, so any pending 0x1 or 0x2 bit is replaced; the 0x4 pass
            // still meets the 0x5 test and redraws everything.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, that is between a setter or invalidateAll and the next
            // executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
