/*
 * Fills the cashier text panel from one SubContentBO: the panel is visible only for text content,
 * the edit field receives textContent, and the background url chooses between a background image
 * with its label or a plain image view. executeBindings derives every visibility from two tests,
 * isText() and whether background is empty, then applies them all in one pass. The url bound in
 * the previous pass is kept, so the image adapter receives both the old and the new value.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.settings.bo.SubSettingBO;
import com.youzan.yzimg.YzImgView;

public class SettingSubFourteenCashierTextBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;
    @NonNull
    public final YzImgView backgroundImage;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView label;
    // Background url bound last time, passed to the image adapter as the previous value
    private String mContentBackground;
    @Nullable
    private SubSettingBO.SubContentBO mContent;
    /**
     * Bit 1 is set by setContent and bit 2 by invalidateAll; executeBindings acts when either is
     * present.
     */
    private long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final EditText textInput;

    public SettingSubFourteenCashierTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields are reserved, so onFieldChange has nothing to handle and always
        // returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Five slots: 0 root, 1 edit field, 2 image view, 3 background image, 4 label; this layout
        // has no includes and no id-only views.
        Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.backgroundImage = (YzImgView) bindings[3];
        this.backgroundImage.setTag(null);
        this.textInput = (EditText) bindings[1];
        this.textInput.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label = (TextView) bindings[4];
        this.label.setTag(null);
        setRootTag(root);
        // Sets bit 2 so the first pass binds the views even before setContent is called.
        invalidateAll();
    }

    @NonNull
    public static SettingSubFourteenCashierTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this exact tag is accepted; any other view makes bind throw a
        // RuntimeException.
        if ("layout/setting_sub_fourteen_cashier_text_0".equals(view.getTag())) {
            return new SettingSubFourteenCashierTextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setContent(@Nullable SubSettingBO.SubContentBO Content) {
        this.mContent = Content;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 9 is the variable id setVariable accepts; the views change only in the later
        // executeBindings pass.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (9 != variableId) {
            return false;
        }
        setContent((SubSettingBO.SubContentBO) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setContent arriving mid-pass keeps its
        // bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SubSettingBO.SubContentBO content = this.mContent;
        int rootVisibility = 0;
        int imageViewVisibility = 0;
        int backgroundVisibility = 0;
        String contentBackground = null;
        String contentTextContent = null;
        if ((3 & dirtyFlags) != 0) {
            boolean contentIsText = false;
            // With null content both strings stay null and isText is false, so the panel is
            // hidden, the edit field is given null text and the plain image view is shown.
            if (content != null) {
                contentBackground = content.background;
                contentTextContent = content.textContent;
                contentIsText = content.isText();
            }
            if ((3 & dirtyFlags) != 0) {
                if (contentIsText) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so a missing url and an empty one both
            // take the plain-image branch.
            boolean backgroundEmpty = TextUtils.isEmpty(contentBackground);
            // 0 is View.VISIBLE and 8 is View.GONE: text content shows the panel, and anything
            // else hides it.
            rootVisibility = contentIsText ? 0 : 8;
            if ((3 & dirtyFlags) != 0) {
                if (backgroundEmpty) {
                    dirtyFlags |= 8 | 128;
                } else {
                    dirtyFlags |= 4 | 64;
                }
            }
            // Example: a non-empty background gives imageView 8 (GONE) and the background image
            // and label 0 (VISIBLE); an empty background gives the reverse.
            imageViewVisibility = backgroundEmpty ? 0 : 8;
            backgroundVisibility = backgroundEmpty ? 8 : 0;
        }
        if ((3 & dirtyFlags) != 0) {
            this.imageView.setVisibility(imageViewVisibility);
            this.backgroundImage.setVisibility(backgroundVisibility);
            // Passes the url from the previous pass as the old value next to the new one; on the
            // first pass the old value is null.
            YzImgViewAdapter.bindImageUrl(this.backgroundImage, this.mContentBackground, contentBackground);
            TextViewBindingAdapter.setText(this.textInput, contentTextContent);
            this.rootLayout.setVisibility(rootVisibility);
            // The label shares the background image's visibility, so it appears only when a
            // background url is present.
            this.label.setVisibility(backgroundVisibility);
        }
        if ((dirtyFlags & 3) != 0) {
            // This is updated after the adapter call, so during that call the field still holds
            // the previous url.
            this.mContentBackground = contentBackground;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Bit 2 alone passes the mask-3 test, so the scheduled pass rebinds every view from the
        // stored content.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
