/*
 * Binds four settable values (display type, text, background url and image list) to the preview
 * layout's views. Each setter stores its value, sets its bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose inputs changed; the invalidate-all bit refreshes every view. Callers use the setters
 * directly or pass a variable id through setVariable.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.SubSettingBO;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;

/**
 * Preview of the 14-inch cashier screen: in text mode the text over its background image, in image
 * mode the first image of the list; the hidden layer stays INVISIBLE so the size stays fixed.
 */
public class SettingSubFourteenCashierPreviewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds = null;

    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    private final YzImgView backgroundView;

    @NonNull
    private final TextView textView;

    @NonNull
    private final YzImgView imagesView;

    private int type;

    @Nullable
    private String text;

    @Nullable
    private String imageUrl;

    @Nullable
    private ArrayList<String> images;

    /**
     * Bits: 0x1 type, 0x2 text, 0x4 imageUrl, 0x8 images, 0x10 invalidate-all.
     */
    private long mDirtyFlags = -1L;

    private String previousUrl;

    private String previousImagesUrl;

    /**
     * mapBindings collects the layout's four views; their tags are cleared once mapped, and
     * invalidateAll marks every view for the first bind.
     */
    public SettingSubFourteenCashierPreviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backgroundView = (YzImgView) bindings[1];
        this.backgroundView.setTag(null);
        this.textView = (TextView) bindings[2];
        this.textView.setTag(null);
        this.imagesView = (YzImgView) bindings[3];
        this.imagesView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static SettingSubFourteenCashierPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingSubFourteenCashierPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the caller attaches the root itself.
        return bind(inflater.inflate(R.layout.setting_sub_fourteen_cashier_preview, null, false), bindingComponent);
    }

    @NonNull
    public static SettingSubFourteenCashierPreviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; any other view throws here.
        if (!"layout/setting_sub_fourteen_cashier_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingSubFourteenCashierPreviewBinding(bindingComponent, view);
    }

    public void setType(int type) {
        this.type = type;
        // Set under the lock because executeBindings reads and clears the flags under the same
        // lock, so a setter racing with a pass marks the next pass instead of being lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    public void setText(@Nullable String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    public void setImages(@Nullable ArrayList<String> images) {
        this.images = images;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids map 44 to type, 43 to text, 46 to imageUrl and 21 to images; any other id returns
        // false so the caller knows this binding does not hold it.
        if (44 == variableId) {
            // Unboxes an Integer: a null variable throws NullPointerException, and any other type
            // throws ClassCastException.
            setType((int) variable);
        }
        else if (43 == variableId) {
            setText((java.lang.String) variable);
        }
        else if (46 == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else if (21 == variableId) {
            setImages((ArrayList<String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen in one locked step; a setter called while the views update
        // sets bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int type = this.type;
        java.lang.String text = this.text;
        java.lang.String imageUrl = this.imageUrl;
        ArrayList<String> images = this.images;

        boolean typeIsText = false;
        int textVisibility = 0;
        int imagesVisibility = 0;
        java.lang.String firstImage = null;

        // 0x11 means the type bit or invalidate-all. Example: after only setText, dirtyFlags is
        // 0x2, so only the 0x12 branch runs and visibility is left as it was.
        if ((dirtyFlags & 0x11L) != 0) {
            // read type == SubSettingBO.TEXT_CONTENT
            typeIsText = type == DynamicUtil.safeUnbox(SubSettingBO.TEXT_CONTENT);
            // Type alone decides visibility: background and text share one value and images the
            // other, so exactly one layer shows.
            textVisibility = typeIsText ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            imagesVisibility = typeIsText ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // A null or empty list binds a null url instead of failing.
            firstImage = images != null && !images.isEmpty() ? images.get(0) : null;
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.backgroundView.setVisibility(textVisibility);
            this.textView.setVisibility(textVisibility);
            this.imagesView.setVisibility(imagesVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The url bound last time is passed as the old value and then stored, so the next call
            // receives it.
            YzImgViewAdapter.bindImageUrl(this.backgroundView, this.previousUrl, imageUrl);
            this.previousUrl = imageUrl;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            YzImgViewAdapter.bindImageUrl(this.imagesView, this.previousImagesUrl, firstImage);
            this.previousImagesUrl = firstImage;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the bits rather than ORing them: 0x10 alone matches every mask in
            // executeBindings, so all views refresh. The field starts at -1, but the constructor
            // calls this, leaving 0x10.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a setter or invalidateAll has marked work that executeBindings has not
            // yet run.
            return mDirtyFlags != 0;
        }
    }
}
