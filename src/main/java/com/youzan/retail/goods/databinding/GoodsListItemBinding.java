/*
 * Binds one goods list row to an SKU and a checked flag. setSku and setChecked store the value,
 * set a dirty bit under the object's lock and request a rebind. executeBindings later takes and
 * clears those bits and writes only the views they cover. Mask 5 (sku or full rebind) drives the
 * price, unit, spec tag, title, image, text colours and activity icons; mask 6 (checked or full
 * rebind) drives image visibility and gravity. imageUrl carries the last bound url into the next
 * pass. Instances come from inflate or bind.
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

import com.youzan.retail.R;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.yzimg.YzImgView;

public class GoodsListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray includedViews = null;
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

    /**
     * mapBindings walks the inflated tree and returns the 10 bound views by slot index. Each tag
     * is then cleared so the binding tags are not left on the views. invalidateAll at the end sets
     * bit 4, so the first executeBindings fills every view even before any setter runs.
     */
    public GoodsListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, includedViews);
        this.priceView = (TextView) bindings[6];
        this.priceView.setTag(null);
        this.soldOutIcon = (ImageView) bindings[9];
        this.soldOutIcon.setTag(null);
        this.nameView = (TextView) bindings[5];
        this.nameView.setTag(null);
        this.goodsImage = (YzImgView) bindings[1];
        this.goodsImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoLayout = (LinearLayout) bindings[2];
        this.infoLayout.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.tagView = (TextView) bindings[4];
        this.tagView.setTag(null);
        this.unitView = (TextView) bindings[7];
        this.unitView.setTag(null);
        this.badgeView = (ImageView) bindings[8];
        this.badgeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GoodsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil maps R.layout.goods_list_item to this binding
        // class.
        return (GoodsListItemBinding) DataBindingUtil.inflate(inflater, R.layout.goods_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GoodsListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Precondition: the view must carry the layout's root tag, otherwise a RuntimeException is
        // thrown before any binding is created.
        if (!"layout/goods_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsListItemBinding(bindingComponent, view);
    }

    /**
     * The field is written before the bit is raised, so the pass that sees bit 1 reads the new
     * SKU. Several calls before the next pass collapse into one rebind, because bits are only
     * OR-ed in. Property id 40 matches the id accepted in setVariable.
     */
    public void setSku(@Nullable SKU sku) {
        this.sku = sku;
        synchronized (this) {
            dirtyFlags |= 1L;
        }

        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * Raises bit 2, so the next pass only recomputes the mask-6 layout values and leaves the
     * SKU-driven views untouched.
     */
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
        // Always false, so no field change notification ever schedules a rebind here; only the
        // setters and invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and reset under the same lock the setters use. A setter running
        // during the pass sets its bit in the cleared field and schedules another pass instead of
        // being lost.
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
        int nameTextColor = 0;
        boolean skuIsNull = false;
        int priceTextColor = 0;
        int activityVisibility = 0;
        boolean shouldDisplayActivity = false;
        int tagVisibility = 0;
        int unitTextColor = 0;
        // Runs for bit 1 or bit 4. The extra bits OR-ed into the local copy below never reach the
        // field; they only steer later branches within this pass.
        if ((dirtyFlags & 5L) != 0L) {
            skuIsNull = sku == null;
            shouldDisplayActivity = GoodsUtil.hasTimeLimitedActivity(sku);
            imageActiveUrl = GoodsUtil.parseSkuImageUrl(sku);
            if ((dirtyFlags & 5L) != 0L) {
                if (skuIsNull) {
                    // Example: non-null SKU with no time-limited activity gives 0x20|0x800, then
                    // 0x08|0x80|0x200|0x200000. Because 0x800 is set, the next block adds 0x8000,
                    // which selects the plain price below.
                    dirtyFlags |= 0x40L | 0x1000L;
                } else {
                    dirtyFlags |= 0x20L | 0x800L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (shouldDisplayActivity) {
                    dirtyFlags |= 0x10L | 0x100L | 0x400L | 0x400000L;
                } else {
                    dirtyFlags |= 0x08L | 0x80L | 0x200L | 0x200000L;
                }
            }
            // 0x800 exists only for a non-null SKU, so neither price is computed when the SKU is
            // null.
            if ((dirtyFlags & 0x800L) != 0L) {
                if (shouldDisplayActivity) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if (sku != null) {
                goods = sku.getGoods();
            }
            // Name, price and unit use the red colour resource when a time-limited activity
            // applies, otherwise text_normal. soldOutIcon and badgeView share activityVisibility.
            nameTextColor = shouldDisplayActivity ? getColorFromResource(nameView, com.youzan.retail.goods.R.color.red) : getColorFromResource(nameView, R.color.text_normal);
            activityVisibility = shouldDisplayActivity ? View.VISIBLE : View.GONE;
            priceTextColor = shouldDisplayActivity ? getColorFromResource(priceView, com.youzan.retail.goods.R.color.red) : getColorFromResource(priceView, R.color.text_normal);
            unitTextColor = shouldDisplayActivity ? getColorFromResource(unitView, com.youzan.retail.goods.R.color.red) : getColorFromResource(unitView, R.color.text_normal);
            if (goods != null) {
                spec = goods.getSpec();
                title = goods.getTitle();
            }
            // A null goods leaves spec null, which TextUtils treats as empty, so the tag view is
            // hidden.
            boolean isSpecEmpty = TextUtils.isEmpty(spec);
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= isSpecEmpty ? 0x100000L : 0x80000L;
            }
            tagVisibility = isSpecEmpty ? View.GONE : View.VISIBLE;
        }
        // Checked puts the image on screen and aligns the text block to the left. Unchecked hides
        // the image and centres both the text block and the subtitle.
        if ((dirtyFlags & 6L) != 0L) {
            subtitleTextGravity = checked ? Gravity.LEFT : Gravity.CENTER;
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags = checked ? dirtyFlags | 0x4000L | 0x40000L | 0x1000000L : dirtyFlags | 0x2000L | 0x20000L | 0x800000L;
            }
            goodsImageVisibility = checked ? View.VISIBLE : View.GONE;
            layoutGravity = checked ? Gravity.CENTER_VERTICAL | Gravity.LEFT : Gravity.CENTER;
        }
        long timeLimitedPrice = 0L;
        long price = 0L;
        // safeUnbox turns a null SKU price into 0. Only one of the two prices is computed, chosen
        // by 0x8000 or 0x10000.
        if ((dirtyFlags & 0x18000L) != 0L) {
            if ((dirtyFlags & 0x8000L) != 0L) {
                price = DynamicUtil.safeUnbox(sku != null ? sku.getPrice() : null);
            }
            if ((dirtyFlags & 0x10000L) != 0L) {
                timeLimitedPrice = GoodsUtil.calculateDiscountedPrice(sku);
            }
        }
        // 0x20 is present only for a non-null SKU. The result is "/" followed by the goods unit,
        // e.g. "/kg".
        String unitSuffix = (dirtyFlags & 0x20L) != 0L ? "/" + (goods != null ? goods.getUnit() : null) : null;
        String unitText = (dirtyFlags & 5L) != 0L ? (skuIsNull ? null : unitSuffix) : null;
        // The chosen long amount is turned into a string and formatted by AmountUtil. Example: no
        // activity and an SKU price of 1500 formats String "1500".
        String priceText = (dirtyFlags & 0x800L) != 0L ? AmountUtil.formatAmountString(String.valueOf(shouldDisplayActivity ? timeLimitedPrice : price)) : null;
        // A null SKU, or a pass without mask 5, leaves priceText null, so no stale amount is
        // shown.
        if ((dirtyFlags & 5L) != 0L) {
            if (skuIsNull) {
                priceText = null;
            }
        } else {
            priceText = null;
        }
        // Without mask 5 these views keep whatever the previous pass wrote.
        if ((dirtyFlags & 5L) != 0L) {
            TextViewBindingAdapter.setText(this.priceView, priceText);
            this.priceView.setTextColor(priceTextColor);
            this.soldOutIcon.setVisibility(activityVisibility);
            this.nameView.setTextColor(nameTextColor);
            // The adapter receives both the previous and the new url. That is why imageUrl is
            // overwritten only at the end of the pass.
            YzImgViewAdapter.bindImageUrl(goodsImage, imageUrl, imageActiveUrl);
            TextViewBindingAdapter.setText(subtitleView, title);
            TextViewBindingAdapter.setText(tagView, spec);
            tagView.setVisibility(tagVisibility);
            TextViewBindingAdapter.setText(unitView, unitText);
            unitView.setTextColor(unitTextColor);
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
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
}
