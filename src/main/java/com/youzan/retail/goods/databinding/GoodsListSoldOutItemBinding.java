/*
 * Binds a sold-out goods list row to an SKU and a checked flag, using the same dirty-bit cycle as
 * the regular row. The setters and invalidateAll raise bits and request a rebind; executeBindings
 * clears them and updates only the covered views. It writes no text colours, and the name view is
 * found by id and never written here. Mask 5 covers the price, unit, spec tag, title, image and
 * activity icons; mask 6 covers checked-dependent visibility and gravity. imageUrl links one
 * pass's image to the next.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.yzimg.YzImgView;

public class GoodsListSoldOutItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views in this table are found by resource id rather than by binding tag. The static block
     * puts goods_item_unit into slot 9, which becomes nameView.
     */
    @Nullable
    private static final SparseIntArray includedViews = new SparseIntArray();
    @NonNull
    public final TextView priceView;
    @NonNull
    public final ImageView soldOutIcon;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final YzImgView goodsImage;
    @Nullable
    private SKU sku;
    @Nullable
    private boolean checked;
    // Bit 1: sku changed, bit 2: checked changed, bit 4: rebind everything
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final LinearLayout infoLayout;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final TextView tagView;
    @NonNull
    private final TextView unitView;
    @NonNull
    private final ImageView badgeView;

    // Image url from the previous binding pass
    private String imageUrl;

    static {
        includedViews.put(R.id.goods_item_unit, 9);
    }

    public GoodsListSoldOutItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 8 come from tagged views, whose tags are cleared below. Slot 9 is the
        // id-mapped view, so nameView gets no setTag call.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, includedViews);
        priceView = (TextView) bindings[5];
        priceView.setTag(null);
        soldOutIcon = (ImageView) bindings[8];
        soldOutIcon.setTag(null);
        // nameView is exposed to callers but never updated by executeBindings in this class.
        nameView = (TextView) bindings[9];
        goodsImage = (YzImgView) bindings[1];
        goodsImage.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        infoLayout = (LinearLayout) bindings[2];
        infoLayout.setTag(null);
        subtitleView = (TextView) bindings[3];
        subtitleView.setTag(null);
        tagView = (TextView) bindings[4];
        tagView.setTag(null);
        unitView = (TextView) bindings[6];
        unitView.setTag(null);
        badgeView = (ImageView) bindings[7];
        badgeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsListSoldOutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GoodsListSoldOutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves R.layout.goods_list_sold_out_item to this class, which makes
        // the cast hold.
        return (GoodsListSoldOutItemBinding) DataBindingUtil.inflate(inflater, R.layout.goods_list_sold_out_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GoodsListSoldOutItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the sold-out layout's tag, otherwise a RuntimeException is thrown.
        if (!"layout/goods_list_sold_out_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsListSoldOutItemBinding(bindingComponent, view);
    }

    /**
     * Stores the SKU first and then raises bit 1 under the lock, so the pass that clears the bit
     * reads the new value. Several calls before a pass produce a single rebind.
     */
    public void setSku(@Nullable SKU sku) {
        this.sku = sku;
        synchronized (this) {
            dirtyFlags |= 1L;
        }

        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            dirtyFlags |= 2L;
        }

        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (40 == variableId) {
            setSku((SKU) variable);
        } else {
            if (32 == variableId) {
                setChecked((Boolean) variable);
            } else {
                variableSet = false;
            }
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so only the setters and invalidateAll ever trigger a
        // pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset share the setters' lock. A change during the pass lands in the
        // cleared field and schedules a further pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String spec = null;
        Goods goods = null;
        final SKU sku = this.sku;
        String title = null;
        int subtitleTextGravity = 0;
        int layoutGravity = 0;
        final boolean checked = this.checked;
        int goodsImageVisibility = 0;
        String imageActiveUrl = null;
        boolean skuIsNull = false;
        int tagVisibility = 0;
        boolean shouldDisplayActivity = false;
        int activityVisibility = 0;
        // The bits added here live only in the local copy. 0x08 and 0x80 mark a non-null SKU; 0x10
        // and 0x100 mark a null one.
        if ((dirtyFlags & 5L) != 0L) {
            skuIsNull = sku == null;
            shouldDisplayActivity = GoodsUtil.hasTimeLimitedActivity(sku);
            imageActiveUrl = GoodsUtil.parseSkuImageUrl(sku);
            if ((dirtyFlags & 5L) != 0L) {
                if (skuIsNull) {
                    dirtyFlags |= 0x10L | 0x100L;
                } else {
                    dirtyFlags |= 0x08L | 0x80L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= shouldDisplayActivity ? 0x40L : 0x20L;
            }
            // Example: a non-null SKU with a time-limited activity sets 0x80, then 0x1000. Only
            // the discounted price from GoodsUtil is computed, and the plain price stays 0.
            if ((dirtyFlags & 0x80L) != 0L) {
                dirtyFlags |= shouldDisplayActivity ? 0x1000L : 0x800L;
            }
            if (sku != null) {
                goods = sku.getGoods();
            }
            // The sold-out icon and the badge are shown together, only while a time-limited
            // activity applies.
            activityVisibility = shouldDisplayActivity ? View.VISIBLE : View.GONE;
            if (goods != null) {
                spec = goods.getSpec();
                title = goods.getTitle();
            }
            // An empty or missing spec hides the tag view; the title is still shown.
            boolean isSpecEmpty = TextUtils.isEmpty(spec);
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= isSpecEmpty ? 0x10000L : 0x8000L;
            }
            tagVisibility = isSpecEmpty ? View.GONE : View.VISIBLE;
        }
        // Checked shows the image, places the text block at centre-vertical left and left-aligns
        // the subtitle. Otherwise the image is gone and both are centred.
        if ((dirtyFlags & 6L) != 0L) {
            subtitleTextGravity = checked ? Gravity.LEFT : Gravity.CENTER;
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags = checked ? dirtyFlags | 0x400L | 0x4000L | 0x40000L : dirtyFlags | 0x200L | 0x2000L | 0x20000L;
            }
            goodsImageVisibility = checked ? View.VISIBLE : View.GONE;
            layoutGravity = checked ? Gravity.CENTER_VERTICAL | Gravity.LEFT : Gravity.CENTER;
        }
        long timeLimitedPrice = 0L;
        long price = 0L;
        if ((dirtyFlags & 0x1800L) != 0L) {
            if ((dirtyFlags & 0x800L) != 0L) {
                // safeUnbox yields 0 when the SKU or its price is null.
                price = DynamicUtil.safeUnbox(sku != null ? sku.getPrice() : null);
            }
            if ((dirtyFlags & 0x1000L) != 0L) {
                timeLimitedPrice = GoodsUtil.calculateDiscountedPrice(sku);
            }
        }
        // Built only when 0x08 marks a non-null SKU, giving "/" plus the goods unit.
        String unitSuffix = (dirtyFlags & 0x08L) != 0L ? "/" + (goods != null ? goods.getUnit() : null) : null;
        String unitText = (dirtyFlags & 5L) != 0L ? (skuIsNull ? null : unitSuffix) : null;
        // Formats whichever price the activity flag selects. If neither 0x800 nor 0x1000 ran, that
        // price is still its initial 0.
        String priceText = (dirtyFlags & 0x80L) != 0L ? AmountUtil.formatAmountString(String.valueOf(shouldDisplayActivity ? timeLimitedPrice : price)) : null;
        // priceText stays set only when mask 5 ran and the SKU was present.
        if ((dirtyFlags & 5L) != 0L) {
            if (skuIsNull) {
                priceText = null;
            }
        } else {
            priceText = null;
        }
        // Views outside the current mask keep the values from the previous pass.
        if ((dirtyFlags & 5L) != 0L) {
            TextViewBindingAdapter.setText(this.priceView, priceText);
            this.soldOutIcon.setVisibility(activityVisibility);
            // Receives the previous url alongside the new one. imageUrl must still hold the old
            // value at this point, which is why it is updated last.
            YzImgViewAdapter.bindImageUrl(goodsImage, imageUrl, imageActiveUrl);
            TextViewBindingAdapter.setText(subtitleView, title);
            TextViewBindingAdapter.setText(tagView, spec);
            tagView.setVisibility(tagVisibility);
            TextViewBindingAdapter.setText(unitView, unitText);
            badgeView.setVisibility(activityVisibility);
        }
        if ((6L & dirtyFlags) != 0L) {
            goodsImage.setVisibility(goodsImageVisibility);
            infoLayout.setGravity(layoutGravity);
            subtitleView.setGravity(subtitleTextGravity);
        }
        if ((5L & dirtyFlags) != 0L) {
            imageUrl = imageActiveUrl;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs bit 4. Bit 4 lies in both masks 5 and 6, so every view is
            // rewritten on the next pass.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining bit means a pass is still owed.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
}
