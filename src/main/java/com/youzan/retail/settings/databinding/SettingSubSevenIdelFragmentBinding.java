/*
 * Binds a SubContentBO to an editor screen that switches between text content and an image
 * background. setContentBO sets dirty bit 0x1, and executeBindings reads background, textContent
 * and isText() once. It then sets two radio buttons, the text editor and its container, the remote
 * image with its label, and a thumbnail that is shown when no background exists. Four views (both
 * radios, the image edit container and the save text) are found by id instead of by binding tag,
 * and of these only the radios receive values here. inflate builds the layout without a parent and
 * passes it through bind, which checks the root tag.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.settings.bo.SubSettingBO;
import com.youzan.yzimg.YzImgView;

public class SettingSubSevenIdelFragmentBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {        viewIds.put(R.id.radio_text, 6);        viewIds.put(com.youzan.retail.settings.R.id.radio_image, 7);        viewIds.put(com.youzan.retail.settings.R.id.image_edit_container, 8);        viewIds.put(R.id.content_save, 9);    }
    
    @NonNull
    public final TextView contentSaveView;
    
    @NonNull
    public final YzImgView imageView;
    
    @NonNull
    private final LinearLayout rootLayout;
    
    @NonNull
    public final LinearLayout imageEditContainer;
    
    @NonNull
    public final TextView previewLabel;
    
    @NonNull
    public final ImageView thumbnailView;
    
    @NonNull
    public final RadioButton radioImage;
    
    @NonNull
    public final RadioButton radioText;
    
    @NonNull
    public final EditText textEditor;
    
    @NonNull
    public final LinearLayout textContainer;
    
    /**
     * May be null: that case reads as non-text with no background, which checks radioImage, hides
     * the text container and shows the thumbnail.
     */
    @Nullable
    private SubSettingBO.SubContentBO contentBO;
    
    /**
     * Bit 0x1 means contentBO changed and bit 0x2 means a full refresh was requested; the initial
     * -1 lasts only until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    
    /**
     * The URL passed to the last bindImageUrl call, supplied as the old value on the next pass.
     */
    private String previousBackground;

    public SettingSubSevenIdelFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: indices 0 to 5 come from binding tags and 6 to 9 from viewIds; the casts
        // below rely on this numbering.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewIds);
        // Found by id only, so there is no binding tag to clear; the same holds for indices 6, 7
        // and 8.
        this.contentSaveView = (TextView) bindings[9];
        this.imageView = (YzImgView) bindings[3];
        this.imageView.setTag(null);
        this.imageEditContainer = (LinearLayout) bindings[8];
        this.previewLabel = (TextView) bindings[5];
        this.previewLabel.setTag(null);
        this.thumbnailView = (ImageView) bindings[4];
        this.thumbnailView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioImage = (RadioButton) bindings[7];
        this.radioText = (RadioButton) bindings[6];
        this.textEditor = (EditText) bindings[2];
        this.textEditor.setTag(null);
        this.textContainer = (LinearLayout) bindings[1];
        this.textContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @NonNull
    public static SettingSubSevenIdelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingSubSevenIdelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the caller places the returned root itself;
        // bind then rejects it if the tag does not match.
        return bind(inflater.inflate(R.layout.setting_sub_seven_idel_fragment, null, false), bindingComponent);
    }
    
    @NonNull
    public static SettingSubSevenIdelFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this exact tag; any other view raises a
        // RuntimeException that names the tag it has.
        if (!"layout/setting_sub_seven_idel_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingSubSevenIdelFragmentBinding(bindingComponent, view);
    }

    public void setContentBO(@Nullable SubSettingBO.SubContentBO contentBO) {
        this.contentBO = contentBO;
        // The lock guards only the mask. executeBindings reads the field after taking the mask, so
        // it sees this value.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 9 is the id that setVariable maps to contentBO.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false; a value that is not a SubContentBO fails the cast.
        if (9 == variableId) {
            setContentBO((SubSettingBO.SubContentBO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so only the setter and invalidateAll can mark this
        // binding dirty.
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and zeroed together, so a setter that runs mid-pass triggers another
        // rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubSettingBO.SubContentBO contentBO = this.contentBO;
        // field initiation
        java.lang.String textContentContentBO = null;
        int textContainerVisibility = 0;
        int thumbnailVisibility = 0;
        int imageVisibility = 0;
        boolean contentBOIsText = false;
        java.lang.String backgroundContentBO = null;

        // 0x3 covers both a contentBO change and invalidateAll; with neither set, no view is
        // touched.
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
            // Example: isText() true with an empty background gives textContainer VISIBLE,
            // thumbnail VISIBLE, imageView and previewLabel GONE, and radioText checked.
            textContainerVisibility = contentBOIsText ? android.view.View.VISIBLE : android.view.View.GONE;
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

            // the thumbnail shows only when there is no background image
            thumbnailVisibility = contentBOBackgroundEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
            imageVisibility = contentBOBackgroundEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setVisibility(imageVisibility);
            YzImgViewAdapter.bindImageUrl(this.imageView, this.previousBackground, backgroundContentBO);
            // The label shares the image's visibility, so it appears only when a background URL
            // exists.
            this.previewLabel.setVisibility(imageVisibility);
            this.thumbnailView.setVisibility(thumbnailVisibility);
            TextViewBindingAdapter.setText(this.textEditor, textContentContentBO);
            this.textContainer.setVisibility(textContainerVisibility);
            // Both radios are set from the same boolean with opposite values, so after each pass
            // exactly one of them is checked.
            CompoundButtonBindingAdapter.setChecked(this.radioImage, !contentBOIsText);
            CompoundButtonBindingAdapter.setChecked(this.radioText, contentBOIsText);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Updated after bindImageUrl, so that call received the previous pass's URL.
            this.previousBackground = backgroundContentBO;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2 instead of ORing it, replacing the initial -1; that bit alone runs the
            // full 0x3 block.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until the next pass clears the mask.
            return mDirtyFlags != 0;
        }
    }
}
