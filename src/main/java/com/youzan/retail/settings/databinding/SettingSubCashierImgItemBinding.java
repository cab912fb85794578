/*
 * Binds one selectable image tile: a selected flag drives three visibilities and an image URL is
 * handed to YzImgViewAdapter. setSelected sets 0x1, setImageUrl sets 0x2 and invalidateAll sets
 * 0x4. executeBindings repaints visibilities on the 0x5 mask and the image on 0x6, so each setter
 * touches only its own views. The last bound URL is kept in boundImageUrl and passed back on the
 * next image bind.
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

public class SettingSubCashierImgItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * No views are located by id; all four slots come from the layout's bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdArray = null;

    @NonNull
    public final ImageView unselectedMark;
    @NonNull
    public final ImageView selectedMark;
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final YzImgView itemImage;
    /**
     * URL applied on the previous image pass, given to bindImageUrl with the new one; null before
     * the first pass.
     */
    private String boundImageUrl;
    @Nullable
    private boolean selected;
    @Nullable
    private String imageUrl;
    /**
     * Pending bits: 0x1 selection, 0x2 image URL, 0x4 full refresh; starts at -1 and becomes 0x4
     * in the constructor.
     */
    private long dirtyFlags = -1;

    public SettingSubCashierImgItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdArray);
        this.unselectedMark = (ImageView) bindings[2];
        this.unselectedMark.setTag(null);
        this.selectedMark = (ImageView) bindings[3];
        this.selectedMark.setTag(null);
        this.itemImage = (YzImgView) bindings[1];
        this.itemImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static SettingSubCashierImgItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/setting_sub_cashier_img_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingSubCashierImgItemBinding(bindingComponent, view);
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // For id 1 the value is unboxed, so it must be a non-null Boolean or a
        // NullPointerException is thrown; id 46 takes a String; other ids return false.
        if (1 == variableId) {
            setSelected((boolean) variable);
        } else if (46 == variableId) {
            setImageUrl((String) variable);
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // selected
        boolean selected = this.selected;
        // imageUrl
        String imageUrl = this.imageUrl;
        // selected ? View.VISIBLE : View.GONE
        int selectedViewVISIBLEViewGONE = 0;
        // selected ? View.GONE : View.VISIBLE
        int selectedViewGONEViewVISIBLE = 0;


        if ((dirtyFlags & 0x5L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read selected ? View.VISIBLE : View.GONE
            selectedViewVISIBLEViewGONE = ((selected) ? (View.VISIBLE) : (View.GONE));
            // read selected ? View.GONE : View.VISIBLE
            selectedViewGONEViewVISIBLE = ((selected) ? (View.GONE) : (View.VISIBLE));
        }
        // With selected true, unselectedMark becomes VISIBLE while selectedMark and itemImage
        // become GONE; with false the three flip. On the first pass selected is still false.
        if ((dirtyFlags & 0x5L) != 0) {

            this.unselectedMark.setVisibility(selectedViewVISIBLEViewGONE);
            this.selectedMark.setVisibility(selectedViewGONEViewVISIBLE);
            this.itemImage.setVisibility(selectedViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Passes the previous URL first and the new one second; boundImageUrl is updated only
            // after this call, so the adapter sees both.
            YzImgViewAdapter.bindImageUrl(this.itemImage, boundImageUrl, imageUrl);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.boundImageUrl = imageUrl;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4, which meets both the 0x5 and 0x6 tests, so the first pass sets
            // visibilities and the image even if no setter ran.
            dirtyFlags = 0x4L;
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
