/*
 * Binds a single String variable, imageUrl, to the photo view of the common_image_gallery_fragment
 * layout. A setter or invalidateAll marks dirty bits and requests a rebind. executeBindings then
 * takes those bits and passes the previous and new URL to YzImgViewAdapter.bindImageUrl, which
 * reloads only on a change. The static inflate and bind methods check the root view's layout tag
 * before building the binding.
 */
package com.youzan.retail.common.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class CommonImageGalleryFragmentBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;
    // views
    @NonNull
    private final com.youzan.yzimg.YzPhotoView photoView;
    // variables
    @Nullable
    private String imageUrl;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while binding
        // runs sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String imageUrl = this.imageUrl;

        // Bit 0x1 comes from setImageUrl and bit 0x2 from invalidateAll. After construction the
        // flags are 0x2, so 0x2 & 0x3 is non-zero and the first pass runs.
        if ((dirtyFlags & 0x3L) != 0) {

            // On the first pass boundImageUrl is null, so a null imageUrl counts as unchanged and
            // no load happens.
            com.youzan.retail.common.databinding.YzImgViewAdapter.bindImageUrl(this.photoView, boundImageUrl, imageUrl);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // This must run after the adapter call; if it ran first, old and new would always be
            // equal and the adapter would never load anything.
            boundImageUrl = imageUrl;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    // url last handed to the image adapter
    private  String boundImageUrl;
    
    public CommonImageGalleryFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout has a single bound view slot, the root, which arrives as bindings[0].
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, sparseIntArray);
        this.photoView = (com.youzan.yzimg.YzPhotoView) bindings[0];
        this.photoView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first rebind pushes the current URL into the view.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assignment replaces any pending 0x1 rather than adding to it, but the 0x3 mask
            // still triggers a full pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is the id that setImageUrl reports through notifyPropertyChanged. Any other id is
        // left unset and returns false.
        if (20 == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

        
    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static CommonImageGalleryFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommonImageGalleryFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.youzan.retail.R.layout.common_image_gallery_fragment, null, false), bindingComponent);
    }
    @NonNull
    public static CommonImageGalleryFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from a different layout fails this tag check and throws, instead of
        // being cast wrongly.
        if (!"layout/common_image_gallery_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonImageGalleryFragmentBinding(bindingComponent, view);
    }
    static {
        includedLayouts = null;
        sparseIntArray = null;
    }
}
