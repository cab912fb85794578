/*
 * Holds one String variable, imageUrl, for the image view in the common_image_simple_fragment
 * layout, and exposes it through getImageUrl and setImageUrl. Each set ORs in dirty bit 0x1,
 * notifies listeners with id 20 and requests a rebind. executeBindings consumes the bits and asks
 * YzImgViewAdapter to load the URL, passing the last bound URL so an unchanged value causes no
 * reload. Inflation goes through bind, which rejects a root view whose tag does not name this
 * layout.
 */
package com.youzan.retail.common.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.R;

public class CommonImageSimpleFragmentBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;
    // views
    @NonNull
    private final com.youzan.yzimg.YzImgView imageView;
    // variables
    @Nullable
    private String imageUrl;


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and resets the flags atomically, so a set that happens during the pass leaves
        // bits for the next rebind.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String imageUrl = this.imageUrl;

        // True for 0x1 (URL set) or 0x2 (invalidateAll), and true on the first run because
        // invalidateAll leaves 0x2.
        if ((dirtyFlags & 0x3L) != 0) {

            // boundImageUrl is the URL from the previous pass, or null before any pass, so equal
            // values leave the view untouched.
            com.youzan.retail.common.databinding.YzImgViewAdapter.bindImageUrl(this.imageView, boundImageUrl, imageUrl);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Recorded only after the adapter has compared it with the new value; reversing the
            // two steps would suppress every load.
            boundImageUrl = imageUrl;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    // url last handed to the image adapter
    private  String boundImageUrl;
    
    public CommonImageSimpleFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, sparseIntArray);
        this.imageView = (com.youzan.yzimg.YzImgView) bindings[0];
        this.imageView.setTag(null);
        setRootTag(root);
        // Without this initial invalidation, no pass would run until imageUrl was set.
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
            // Overwrites the flags with 0x2, which is enough because executeBindings tests both
            // bits together.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the id used in setImageUrl's notifyPropertyChanged(20). Other ids return false
        // so the caller knows this binding has no such variable.
        if (20 == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

        
    @Nullable
    public String getImageUrl() {
        // Returns the last value passed to the setter, which may differ from what is on screen
        // until the pending rebind runs.
        return imageUrl;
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
    public static CommonImageSimpleFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommonImageSimpleFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.common_image_simple_fragment, null, false), bindingComponent);
    }
    @NonNull
    public static CommonImageSimpleFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Guards the constructor: the tag must name this layout, otherwise a RuntimeException
        // reports the tag that was found.
        if (!"layout/common_image_simple_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonImageSimpleFragmentBinding(bindingComponent, view);
    }
    static {
        includedLayouts = null;
        sparseIntArray = null;
    }
}
