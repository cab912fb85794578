/*
 * Binds one tile of an image list: a PictureDTO's URL into a YzImgView through
 * YzImgViewAdapter.bindImageUrl, and a selected flag into a badge TextView that is visible only
 * when selected. The delete button is looked up by resource id and is only exposed, never bound.
 * Setters set dirty bits and request a rebind. executeBindings consumes those bits and keeps the
 * last bound URL in imageUrl, so the next call can be given both the old and the new URL.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.http.dto.PictureDTO;
import com.youzan.yzimg.YzImgView;

public class GoodsImageItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 3 is reached by id, so deleteButton keeps its tag while the tagged views in slots 0
        // to 2 have theirs cleared.
        sViewsWithIds.put(R.id.image_delete, 3);
    }
    // views
    @NonNull
    public final ImageView deleteButton;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final YzImgView image;
    @NonNull
    private final ConstraintLayout rootLayout;
    // variables
    @Nullable
    private PictureDTO picture;
    @Nullable
    private boolean selected;
    // values
    private String imageUrl;

    /**
     * mapBindings fills 4 slots, combining 3 tagged views and the one registered by id.
     * invalidateAll then schedules the first full pass.
     */
    public GoodsImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.deleteButton = (ImageView) bindings[3];
        this.badgeText = (TextView) bindings[2];
        this.badgeText.setTag(null);
        this.image = (YzImgView) bindings[1];
        this.image.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsImageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/goods_image_item_0".equals(view.getTag())) {throw new RuntimeException("view tag isn't correct on view:" + view.getTag());}
        return new GoodsImageItemBinding(bindingComponent, view);
    }

    /**
     * Bit 0x2 refreshes the image only; id 31 is the id setVariable maps here.
     */
    public void setPicture(@Nullable PictureDTO picture) {
        this.picture = picture;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * Bit 0x1 refreshes the badge visibility only; id 22 routes here from setVariable.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setSelected((boolean) variable);
        } else if (31 == variableId) {
            setPicture((PictureDTO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        boolean selected = this.selected;
        PictureDTO picture = this.picture;
        // values
        int selectedViewVISIBLEViewGONE = 0;
        String pictureGetUrlPicture = null;

        // 0x5 is the selected bit plus invalidate-all. For example, setSelected(true) leaves the
        // flags at 0x1, so the badge becomes VISIBLE and the image is not rebound.
        if ((dirtyFlags & 0x5L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            selectedViewVISIBLEViewGONE = selected ? View.VISIBLE : View.GONE;
        }
        // 0x6 is the picture bit plus invalidate-all. A null picture yields a null URL, which is
        // still passed on to bindImageUrl.
        if ((dirtyFlags & 0x6L) != 0) {

            if (picture != null) {
                pictureGetUrlPicture = picture.getUrl();
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            this.badgeText.setVisibility(selectedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // passes the previously bound url along with the new one
            YzImgViewAdapter.bindImageUrl(this.image, this.imageUrl, pictureGetUrlPicture);
        }
        // This must follow the bindImageUrl call. Updating it first would pass the new URL as the
        // old one too.
        if ((dirtyFlags & 0x6L) != 0) {
            this.imageUrl = pictureGetUrlPicture;
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is inside both masks, 0x5 and 0x6, so a single bit refreshes the badge, the
            // image and the stored URL.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selected
        flag 1 (0x2L): picture
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): selected is false
        flag 4 (0x10L): selected is true
    flag mapping end*/
}
