/*
 * Binds the shop certification screen to a ShopInfoVo: a status icon, status text, a hint, and a
 * shop name view and certificate notice shown only for a failed status. setShopInfo sets bit 0x1
 * and invalidateAll sets 0x2. executeBindings reads the shop info once per pass, falls back to a
 * default drawable or a loading string when the icon or text resource id is 0, and then applies
 * every value. navBar is mapped by id and left for callers to configure.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.common.base.NavBar;
import com.youzan.retail.settings.vo.ShopInfoVo;

public class SettingCertificationFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdArray = new android.util.SparseIntArray();

    static {
        // Only the nav bar is located by id, in slot 6; slots 0 to 5 hold the bound views.
        viewIdArray.put(R.id.nav_bar, 6);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final NavBar navBar;
    @NonNull
    public final TextView shopNameText;
    @NonNull
    public final TextView certificateText;

    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ImageView logoImage;
    @Nullable
    private ShopInfoVo shopInfo;
    /**
     * Pending bits: 0x1 shop info changed, 0x2 full refresh; starts at -1 and becomes 0x2 through
     * the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public SettingCertificationFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdArray);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.navBar = (NavBar) bindings[6];
        this.shopNameText = (TextView) bindings[4];
        this.shopNameText.setTag(null);
        this.certificateText = (TextView) bindings[5];
        this.certificateText.setTag(null);
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        this.hintText = (TextView) bindings[3];
        this.hintText.setTag(null);
        this.logoImage = (ImageView) bindings[1];
        this.logoImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static SettingCertificationFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/setting_certification_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingCertificationFragmentBinding(bindingComponent, view);
    }

    public void setShopInfo(@Nullable ShopInfoVo ShopInfo) {
        this.shopInfo = ShopInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Property id 10 is the same id setVariable routes to this setter.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setShopInfo((ShopInfoVo) variable);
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
        // shopInfo.getStatusTextRes()
        int shopInfoStatusTextRes = 0;
        // shopInfo.getHintText(g().getContext())
        CharSequence shopInfoHintText = null;
        // shopInfo != null ? shopInfo.isFailed() : false
        boolean shopInfoIsFailed = false;
        // shopInfo.getGroupCertNotice()
        String shopInfoGroupCertNotice = null;
        // shopInfo
        ShopInfoVo shopInfo = this.shopInfo;
        // shopInfo.getStatusIconRes()
        int shopInfoStatusIconRes = 0;
        // g().getContext().getResources().getString(shopInfo != null ? shopInfo.getStatusTextRes() : 0)
        String shopInfoGetStatusTextResInt = null;
        // g().getContext().getResources().getDrawable(shopInfo != null ? shopInfo.getStatusIconRes() : 0)
        android.graphics.drawable.Drawable shopInfoGetStatusIconResInt = null;
        // shopInfo != null
        boolean shopInfoJavaLangObjectNull = false;
        // shopInfo != null ? shopInfo.isFailed() : false ? View.VISIBLE : View.GONE
        int shopInfoIsFailedViewVISIBLEViewGONE = 0;
        // (shopInfo != null ? shopInfo.getStatusIconRes() : 0) == 0
        boolean shopInfoStatusIconResInt0 = false;
        // (shopInfo != null ? shopInfo.getStatusTextRes() : 0) == 0
        boolean shopInfoStatusTextResInt0 = false;


        // Either bit triggers a full pass. A null shopInfo leaves every local at its default, so
        // both resource ids are 0, the loading text and default drawable are used, the hint and
        // notice become null, and the failure views are hidden.
        if ((dirtyFlags & 0x3L) != 0) {

            shopInfoJavaLangObjectNull = (shopInfo) != (null);
            if (shopInfoJavaLangObjectNull) {


                shopInfoStatusIconRes = shopInfo.getStatusIconRes();
                // The hint is built with the root view's context, so it resolves against that
                // context's resources.
                shopInfoHintText = shopInfo.getHintText(getRoot().getContext());
                shopInfoIsFailed = shopInfo.isFailed();
                shopInfoStatusTextRes = shopInfo.getStatusTextRes();
                shopInfoGroupCertNotice = shopInfo.getGroupCertNotice();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (shopInfoIsFailed) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read shopInfo.getStatusIconRes()
            shopInfoStatusIconResInt0 = (shopInfoStatusIconRes == 0);
            // read shopInfo != null ? shopInfo.isFailed() : false ? View.VISIBLE : View.GONE
            shopInfoIsFailedViewVISIBLEViewGONE = ((shopInfoIsFailed) ? (0) : (8));
            // read shopInfo.getStatusTextRes()
            shopInfoStatusTextResInt0 = (shopInfoStatusTextRes == 0);
            // Bit 0x40 (nonzero icon id) and bit 0x4 (nonzero text id) gate the lookups below, so
            // getDrawable and getString are never called with id 0, which would throw
            // Resources.NotFoundException.
            if ((dirtyFlags & 0x3L) != 0) {
                if (shopInfoStatusIconResInt0) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (shopInfoStatusTextResInt0) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Example: an icon id of 0 sets 0x80 instead, skips this lookup, and the default
            // drawable is picked further down.
            if ((dirtyFlags & 0x40L) != 0) {
                // read g().getContext().getResources().getDrawable(shopInfo.getStatusIconRes())
                shopInfoGetStatusIconResInt = getRoot().getContext().getResources().getDrawable(shopInfoStatusIconRes);
            }
        }
        // Outside the 0x3 block, yet 0x4 can only come from the nonzero-text branch above, since
        // setters and invalidateAll set only bits 0x1 and 0x2.
        if ((dirtyFlags & 0x4L) != 0) {
            // read g().getContext().getResources().getString(shopInfo.getStatusTextRes())
            shopInfoGetStatusTextResInt = getRoot().getContext().getResources().getString(shopInfoStatusTextRes);
        }

        // Picks fallback or looked-up values: the default drawable is loaded through logoImage and
        // the loading string from statusText's resources.
        if ((dirtyFlags & 0x3L) != 0) {

            // read shopInfoStatusIconResInt0 ? R.drawable.setting_default_empty : g().getContext().getResources().getDrawable(shopInfo != null ? shopInfo.getStatusIconRes() : 0)
            shopInfoGetStatusIconResInt = ((shopInfoStatusIconResInt0) ? (getDrawableFromResource(logoImage, com.youzan.retail.settings.R.drawable.setting_default_empty)) : (shopInfoGetStatusIconResInt));
            // read shopInfoStatusTextResInt0 ? statusText.getResources().getString(R.string.setting_shop_certification_on_loading) : g().getContext().getResources().getString(shopInfo.getStatusTextRes())
            shopInfoGetStatusTextResInt = ((shopInfoStatusTextResInt0) ? (statusText.getResources().getString(com.youzan.retail.settings.R.string.setting_shop_certification_on_loading)) : (shopInfoGetStatusTextResInt));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Uses 0 and 8, the values of View.VISIBLE and View.GONE, so the shop name and
            // certificate views appear only when isFailed is true.
            this.shopNameText.setVisibility(shopInfoIsFailedViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.certificateText, shopInfoGroupCertNotice);
            this.certificateText.setVisibility(shopInfoIsFailedViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.statusText, shopInfoGetStatusTextResInt);
            TextViewBindingAdapter.setText(this.hintText, shopInfoHintText);
            ImageViewBindingAdapter.setImageDrawable(this.logoImage, shopInfoGetStatusIconResInt);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2, replacing any pending 0x1; the 0x3 test still redraws every view.
            dirtyFlags = 0x2L;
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
