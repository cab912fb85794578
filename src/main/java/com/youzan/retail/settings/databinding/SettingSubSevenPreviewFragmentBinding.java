/*
 * Shows a preview that is either text or an image inside one FrameLayout, chosen by comparing an
 * int content type with SubSettingBO.TEXT_CONTENT. Three variables each own a dirty bit
 * (contentType 0x1, imageUrl 0x2, textContent 0x4) and invalidateAll owns 0x8. executeBindings
 * therefore recomputes visibility for 0x9, the text for 0xc and the image for 0xa, each
 * independently. The hidden child is made INVISIBLE instead of GONE. previousUrl carries the last
 * URL into the next bindImageUrl call.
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

public class SettingSubSevenPreviewFragmentBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewIds = null;
    
    @NonNull
    private final FrameLayout rootLayout;
    
    @NonNull
    private final TextView textView;
    
    @NonNull
    private final YzImgView imageView;
    
    /**
     * A primitive, so it is 0 until set; the first pass compares 0 with TEXT_CONTENT.
     */
    @Nullable
    private int contentType;
    
    @Nullable
    private String imageUrl;
    
    @Nullable
    private String textContent;
    
    /**
     * Bits: 0x1 contentType, 0x2 imageUrl, 0x4 textContent, 0x8 full refresh. The initial -1 lasts
     * only until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    
    private String previousUrl;

    public SettingSubSevenPreviewFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three tagged views with indices 0 to 2; none is found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        this.imageView = (YzImgView) bindings[2];
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @NonNull
    public static SettingSubSevenPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingSubSevenPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and not attached; bind then checks the root tag before
        // building the binding.
        return bind(inflater.inflate(R.layout.setting_sub_seven_preview_fragment, null, false), bindingComponent);
    }
    
    @NonNull
    public static SettingSubSevenPreviewFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/setting_sub_seven_preview_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingSubSevenPreviewFragmentBinding(bindingComponent, view);
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (44 == variableId) {
            // A null variable fails unboxing with NullPointerException, and a value that is not an
            // Integer fails the cast.
            setContentType((int) variable);
        }
        else if (46 == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else if (43 == variableId) {
            setTextContent((java.lang.String) variable);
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
    /**
     * Sets only bit 0x4. Example: a mask of 0x4 passes the 0xc check but fails 0x9 and 0xa, so
     * only the text is rewritten.
     */
    public void setTextContent(@Nullable String textContent) {
        this.textContent = textContent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    /**
     * Sets only bit 0x1, so the next pass redoes both visibilities but neither the text nor the
     * image.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int contentType = this.contentType;
        java.lang.String imageUrl = this.imageUrl;
        java.lang.String textContent = this.textContent;

        boolean contentTypeIsText = false;
        int textViewVisibility = 0;
        int imageViewVisibility = 0;

        if ((dirtyFlags & 0x9L) != 0) {
            // read contentType == SubSettingBO.TEXT_CONTENT
            contentTypeIsText = contentType == DynamicUtil.safeUnbox(SubSettingBO.TEXT_CONTENT);

            if((dirtyFlags & 0x9L) != 0) {
                if(contentTypeIsText) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


            // Example: a contentType equal to TEXT_CONTENT gives textView VISIBLE and imageView
            // INVISIBLE, and any other value gives the reverse. One of the two is therefore always
            // visible, and the hidden one keeps taking part in layout.
            textViewVisibility = contentTypeIsText ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            imageViewVisibility = contentTypeIsText ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.textView, textContent);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.textView.setVisibility(textViewVisibility);
            this.imageView.setVisibility(imageViewVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The image is bound even while hidden, so a URL set in text mode is already in place
            // when the type switches.
            YzImgViewAdapter.bindImageUrl(this.imageView, this.previousUrl, imageUrl);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Saved after the call, so the next call receives this URL as the old one.
            this.previousUrl = imageUrl;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 satisfies the 0x9, 0xa and 0xc checks, so a full refresh rewrites text,
            // visibility and image.
            mDirtyFlags = 0x8L;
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
