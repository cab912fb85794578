/*
 * Binds two independent variables to an image item. A boolean swaps a placeholder against a badge
 * and photo, and a URL feeds the photo. Each setter owns one dirty bit (showPlaceholder 0x1,
 * imageUrl 0x2) and invalidateAll owns 0x4. As a result, executeBindings updates visibilities only
 * when 0x1 or 0x4 is set, and updates the image only when 0x2 or 0x4 is set. The previous URL is
 * kept in previousUrl and passed to bindImageUrl beside the new one.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.yzimg.YzImgView;

public class SettingSubIdelImageItemBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewIds = null;
    
    @NonNull
    private final ConstraintLayout rootLayout;
    
    @NonNull
    public final ImageView placeholderView;
    
    @NonNull
    public final ImageView badgeView;
    
    @NonNull
    public final YzImgView photoView;
    
    /**
     * A primitive, so it starts false. The first pass therefore shows the badge and photo and
     * hides the placeholder.
     */
    @Nullable
    private boolean showPlaceholder;
    
    /**
     * Null until set; the first pass still calls bindImageUrl, with null as both the old and the
     * new URL.
     */
    @Nullable
    private String imageUrl;
    
    /**
     * Bits: 0x1 is showPlaceholder, 0x2 is imageUrl and 0x4 is a full refresh. The initial -1
     * stands only until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;
    
    private String previousUrl;

    public SettingSubIdelImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four tagged views with indices 0 to 3; the root ConstraintLayout is index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.placeholderView = (ImageView) bindings[2];
        this.placeholderView.setTag(null);
        this.badgeView = (ImageView) bindings[3];
        this.badgeView.setTag(null);
        this.photoView = (YzImgView) bindings[1];
        this.photoView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @NonNull
    public static SettingSubIdelImageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/setting_sub_idel_image_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingSubIdelImageItemBinding(bindingComponent, view);
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    /**
     * Sets only bit 0x1, so a pass triggered by this setter alone leaves the photo's URL
     * untouched.
     */
    public void setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            // Unboxing a null variable here throws NullPointerException, and a value that is not a
            // Boolean fails the cast.
            setShowPlaceholder((boolean) variable);
        }
        else if (46 == variableId) {
            setImageUrl((java.lang.String) variable);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showPlaceholder = this.showPlaceholder;
        java.lang.String imageUrl = this.imageUrl;

        int showPlaceholderViewGoneViewVisible = 0;
        int showPlaceholderViewVisibleViewGone = 0;

        // 0x5 means showPlaceholder changed or a full refresh was requested. Example: true gives
        // placeholder VISIBLE with badge and photo GONE; false gives the reverse.
        if ((dirtyFlags & 0x5L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                if(showPlaceholder) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


            showPlaceholderViewGoneViewVisible = showPlaceholder ? android.view.View.GONE : android.view.View.VISIBLE;
            showPlaceholderViewVisibleViewGone = showPlaceholder ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.placeholderView.setVisibility(showPlaceholderViewVisibleViewGone);
            // Badge and photo are given the same value, so they are always shown or hidden
            // together.
            this.badgeView.setVisibility(showPlaceholderViewGoneViewVisible);
            this.photoView.setVisibility(showPlaceholderViewGoneViewVisible);
        }
        // 0x6 means imageUrl changed or a full refresh was requested. Example: after setImageUrl
        // alone the mask is 0x2, so the 0x5 block is skipped and this one runs.
        if ((dirtyFlags & 0x6L) != 0) {
            YzImgViewAdapter.bindImageUrl(this.photoView, this.previousUrl, imageUrl);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Saved after the call, so the next call receives this URL as the old one.
            this.previousUrl = imageUrl;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the mask with 0x4, which satisfies both the 0x5 and the 0x6 checks.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
}
