/*
 * Binds one SubContentBO to a text-content row made of a container, an edit field, a fallback
 * image, a remote image and a text view. setContentBO stores the object, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later takes and clears the dirty mask under the object lock,
 * reads background, textContent and isText() once, and then sets the text, the image URL and all
 * visibilities in one pass. The text view's visibility follows the remote image's.
 * previousBackground carries the last URL into the next pass, so it is updated only after
 * bindImageUrl has received the old value.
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

public class SettingSubFourteenIdelTextBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewIds = null;
    
    @NonNull
    public final ImageView imageView;
    
    @NonNull
    public final YzImgView yzImgView;
    
    @NonNull
    public final EditText editText;
    
    @NonNull
    public final LinearLayout container;
    
    @NonNull
    public final TextView textView;
    
    /**
     * May be null: that case gives empty text, the fallback image, a hidden remote image and text
     * view, and a GONE container.
     */
    @Nullable
    private SubSettingBO.SubContentBO contentBO;
    
    /**
     * Bit 0x1 means contentBO changed and bit 0x2 means a full refresh was requested. The starting
     * value of -1 marks everything dirty until the constructor's invalidateAll replaces it with
     * 0x2.
     */
    private long mDirtyFlags = -1L;
    
    /**
     * The URL passed to the last bindImageUrl call, given back as the old value on the next pass;
     * it starts as null.
     */
    private String previousBackground;

    public SettingSubFourteenIdelTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the five tagged views into indices 0 to 4; each cast below relies on the index
        // that view received.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIds);
        this.imageView = (ImageView) bindings[2];
        // The binding tag is no longer needed once the view is held in a field.
        this.imageView.setTag(null);
        this.yzImgView = (YzImgView) bindings[3];
        this.yzImgView.setTag(null);
        this.editText = (EditText) bindings[1];
        this.editText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.textView = (TextView) bindings[4];
        this.textView.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, so the views show the null-content state before any
        // setter runs.
        invalidateAll();
    }
    
    @NonNull
    public static SettingSubFourteenIdelTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from the matching layout carries this exact tag; any other view is
        // rejected, and its actual tag is put in the message.
        if (!"layout/setting_sub_fourteen_idel_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingSubFourteenIdelTextBinding(bindingComponent, view);
    }

    public void setContentBO(@Nullable SubSettingBO.SubContentBO contentBO) {
        this.contentBO = contentBO;
        // The lock guards only the mask. The field is written before it, and executeBindings reads
        // the field only after taking the mask.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 9 is the same id that setVariable maps to contentBO.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller that this layout has no such variable. A
        // value of the wrong type fails the cast with ClassCastException.
        if (9 == variableId) {
            setContentBO((SubSettingBO.SubContentBO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so a field change never
        // triggers a rebind.
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and zeroed together. A setter that runs during this pass therefore sets
        // a fresh bit and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubSettingBO.SubContentBO contentBO = this.contentBO;
        // field initiation
        java.lang.String textContentContentBO = null;
        int containerVisibility = 0;
        int imageViewVisibility = 0;
        int yzImgViewVisibility = 0;
        boolean contentBOIsText = false;
        java.lang.String backgroundContentBO = null;

        // 0x3 covers both a contentBO change and invalidateAll. With neither bit set, nothing is
        // read and no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            if (contentBO != null) {
                // read contentBO.background
                backgroundContentBO = contentBO.background;
                // read contentBO.textContent
                textContentContentBO = contentBO.textContent;
                // read contentBO.isText()
                contentBOIsText = contentBO.isText();
            }

            if((dirtyFlags & 0x3L) != 0) {
                if(contentBOIsText) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read TextUtils.isEmpty(contentBO.background)
            boolean contentBOBackgroundEmpty = TextUtils.isEmpty(backgroundContentBO);
            // Example: isText() true with a non-empty background gives container VISIBLE,
            // imageView GONE, and yzImgView and textView VISIBLE.
            containerVisibility = contentBOIsText ? android.view.View.VISIBLE : android.view.View.GONE;
            if((dirtyFlags & 0x3L) != 0) {
                if(contentBOBackgroundEmpty) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4L;
                }
            }

            // the placeholder shows only when there is no background image
            imageViewVisibility = contentBOBackgroundEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
            yzImgViewVisibility = contentBOBackgroundEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setVisibility(imageViewVisibility);
            this.yzImgView.setVisibility(yzImgViewVisibility);
            YzImgViewAdapter.bindImageUrl(this.yzImgView, this.previousBackground, backgroundContentBO);
            TextViewBindingAdapter.setText(this.editText, textContentContentBO);
            this.container.setVisibility(containerVisibility);
            // The text view reuses the remote image's visibility, so it shows only when a
            // background URL exists.
            this.textView.setVisibility(yzImgViewVisibility);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Stored after the bind call, so that call received the URL from the previous pass.
            this.previousBackground = backgroundContentBO;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, which replaces the constructor's initial -1. Bit 0x2 alone
            // is enough to run the whole 0x3 block.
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
