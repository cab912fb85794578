/*
 * Binds the list rows of a goods edit screen to two inputs, a CategoryVO and a GoodsSKUVO. The
 * constructor finds the twelve views in the inflated hierarchy. Each setter then stores its input,
 * sets one bit in dirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits and refreshes only the rows that depend on the inputs that changed. Bit 1 marks the
 * category, bit 2 the SKU and bit 4 a full refresh, so mask 5 selects the category row and mask 6
 * the SKU rows. bind accepts a view only if its tag matches this layout.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.retail.R;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.common.databinding.ListItemEditTextViewAdapter;
import com.youzan.retail.common.databinding.ListItemTextViewAdapter;
import com.youzan.retail.common.widget.ExpandTitanRecyclerView;
import com.youzan.retail.common.widget.GoodsSimpleTitle;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.retail.goods.vo.GoodsSKUVO;

public class GoodsManageEditActivityBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.action_bar, 10);
        sViewsWithIds.put(com.youzan.retail.goods.R.id.goods_imgs, 11);
    }

    public GoodsManageEditActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills twelve slots. Indices 0 to 9 come from the layout's binding tags, and 10 and 11
        // come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.goodsTitle = (GoodsSimpleTitle) bindings[10];
        this.categoryItem = (ListItemTextView) bindings[4];
        // Clears the tag that mapBindings used to locate this view. The same is done for every
        // tagged view below.
        this.categoryItem.setTag(null);
        this.nameItem = (ListItemEditTextView) bindings[7];
        this.nameItem.setTag(null);
        this.goodsImgs = (ExpandTitanRecyclerView) bindings[11];
        this.codeItem = (ListItemEditTextView) bindings[2];
        this.codeItem.setTag(null);
        this.barcodeItem = (ListItemEditTextView) bindings[9];
        this.barcodeItem.setTag(null);
        this.priceItem = (ListItemEditTextView) bindings[1];
        this.priceItem.setTag(null);
        this.stockItem = (ListItemEditTextView) bindings[3];
        this.stockItem.setTag(null);
        this.descriptionItem = (ListItemEditTextView) bindings[8];
        this.descriptionItem.setTag(null);
        this.unitItem = (ListItemTextView) bindings[6];
        this.unitItem.setTag(null);
        this.brandItem = (ListItemTextView) bindings[5];
        this.brandItem.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 4, so the first executeBindings fills every row even if no setter has run yet.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, whether from a setter or from invalidateAll, means a rebind is
            // still owed.
            return (this.dirtyFlags != 0) ? true : false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. Bit 4 alone falls inside both mask 5 and mask 6, so every
            // row is redrawn on the next pass.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 5 goes to setCategory and id 16 to setGoodsSku. Any other id returns false so the
        // caller knows the value was not taken. A value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (5 == variableId) {
            setCategory((CategoryVO) variable);
        } else if (16 == variableId) {
            setGoodsSku((GoodsSKUVO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCategory(@Nullable CategoryVO Category) {
        this.category = Category;
        synchronized (this) {
            // Bit 1 lies only in mask 5, so a category change alone leaves the SKU rows untouched.
            // With flags 1, 1&5 is 1 but 1&6 is 0.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setGoodsSku(@Nullable GoodsSKUVO GoodsSku) {
        this.goodsSku = GoodsSku;
        synchronized (this) {
            // Bit 2 lies only in mask 6, so an SKU change redraws the SKU rows but not the
            // category row.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind here.
        return false;
    }

    @NonNull
    public static GoodsManageEditActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root carrying this layout's tag is accepted. Any other view raises a
        // RuntimeException that includes the tag it found.
        if ("layout/goods_manage_edit_activity_0".equals(view.getTag())) {
            return new GoodsManageEditActivityBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static GoodsManageEditActivityBinding bind(@NonNull View inflater) {
        return bind(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public final GoodsSimpleTitle goodsTitle;
    @NonNull
    public final ListItemTextView categoryItem;
    @NonNull
    public final ListItemEditTextView nameItem;
    @NonNull
    public final ExpandTitanRecyclerView goodsImgs;
    @NonNull
    public final ListItemEditTextView codeItem;
    @NonNull
    public final ListItemEditTextView barcodeItem;
    @NonNull
    public final ListItemEditTextView priceItem;
    @NonNull
    public final ListItemEditTextView stockItem;
    @NonNull
    public final ListItemEditTextView descriptionItem;
    @NonNull
    public final ListItemTextView unitItem;
    @NonNull
    public final ListItemTextView brandItem;
    @Nullable
    private CategoryVO category;
    @Nullable
    private GoodsSKUVO goodsSku;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 4.
     */
    private long dirtyFlags = -1;

    @Nullable
    public GoodsSKUVO getGoodsSku() {
        return this.goodsSku;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot and clears the bits under the lock. A setter that runs while binding is
        // in progress therefore sets a fresh bit for the next pass instead of having it wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String categoryName = null;
        CategoryVO category = this.category;
        String brandText = null;
        GoodsSKUVO goodsSku = this.goodsSku;
        String unitText = null;
        int categoryNameNull;
        int categoryColor;
        if ((dirtyFlags & 5L) != 0L) {
            // A null category and a category with a null name both leave categoryName null.
            if (category != null) {
                categoryName = category.getName();
            }
            boolean categoryNameEmpty = TextUtils.isEmpty(categoryName);
            if (categoryName == null) {
                categoryNameNull = 1;
            } else {
                categoryNameNull = 0;
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (categoryNameEmpty) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (categoryNameNull != 0) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            // A null or empty name selects the text_sub color. Any other name selects text_title.
            categoryColor = categoryNameEmpty
                    ? getColorFromResource(categoryItem, com.youzan.retail.goods.R.color.text_sub)
                    : getColorFromResource(categoryItem, com.youzan.retail.goods.R.color.text_title);
        } else {
            // These defaults are never bound, because the category bind below uses the same mask
            // 5.
            categoryNameNull = 0;
            categoryColor = 0;
            categoryName = null;
        }
        String stockText;
        int descriptionVisibility;
        int barcodeVisibility;
        int unitColor;
        int brandNameNull;
        String unitName;
        String brandName;
        int brandColor;
        String barcode;
        int retailPriceNull;
        int unitNameNull;
        String code;
        String priceText;
        int costPriceNull;
        if ((dirtyFlags & 6L) != 0L) {
            Long retailPrice;
            long skuId;
            Long costPrice;
            // With a null goodsSku every value falls back to null and skuId falls back to 0.
            if (goodsSku != null) {
                brandName = goodsSku.getSpec();
                barcode = goodsSku.getBarcode();
                code = goodsSku.getSkuName();
                priceText = goodsSku.getPriceText();
                skuId = goodsSku.getSkuId();
                costPrice = goodsSku.getCostPrice();
                unitName = goodsSku.getUnit();
                // The stock count is turned into text, so a count of 5 is shown as "5".
                stockText = String.valueOf(goodsSku.getStockCount());
                retailPrice = Long.valueOf(goodsSku.getSalePrice());
            } else {
                unitName = null;
                costPrice = null;
                priceText = null;
                code = null;
                barcode = null;
                stockText = null;
                brandName = null;
                skuId = 0L;
                retailPrice = null;
            }
            if (brandName == null) {
                brandNameNull = 1;
            } else {
                brandNameNull = 0;
            }
            boolean brandNameEmpty = TextUtils.isEmpty(brandName);
            int skuIdZero;
            if (skuId == 0L) {
                skuIdZero = 1;
            } else {
                skuIdZero = 0;
            }
            if (costPrice == null) {
                costPriceNull = 1;
            } else {
                costPriceNull = 0;
            }
            boolean unitNameEmpty = TextUtils.isEmpty(unitName);
            if (unitName == null) {
                unitNameNull = 1;
            } else {
                unitNameNull = 0;
            }
            if (retailPrice == null) {
                retailPriceNull = 1;
            } else {
                retailPriceNull = 0;
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (brandNameNull != 0) {
                    dirtyFlags = 0x100L | dirtyFlags;
                } else {
                    dirtyFlags = 0x80L | dirtyFlags;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (brandNameEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (skuIdZero != 0) {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x100000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x800L | 0x80000L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (costPriceNull != 0) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (unitNameEmpty) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (unitNameNull != 0) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            // Bit 0x20 is set only when retailPrice is non-null, and it gates the getSalePriceText
            // call below. Bit 0x8000 does the same for the cost price.
            if ((dirtyFlags & 6L) != 0L) {
                if (retailPriceNull != 0) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // The brand and unit colors follow the same rule as the category: empty or null
            // selects text_sub, otherwise text_title.
            brandColor = brandNameEmpty
                    ? getColorFromResource(brandItem, com.youzan.retail.goods.R.color.text_sub)
                    : getColorFromResource(brandItem, com.youzan.retail.goods.R.color.text_title);
            // skuId 0 hides barcodeItem (8, GONE) and shows descriptionItem (0, VISIBLE). Any
            // other id swaps them. An SKU with id 42, for example, shows the barcode and hides the
            // description.
            barcodeVisibility = skuIdZero != 0 ? 8 : 0;
            descriptionVisibility = skuIdZero != 0 ? 0 : 8;
            unitColor = unitNameEmpty
                    ? getColorFromResource(this.unitItem, com.youzan.retail.goods.R.color.text_sub)
                    : getColorFromResource(this.unitItem, com.youzan.retail.goods.R.color.text_title);
        } else {
            unitName = null;
            brandName = null;
            stockText = null;
            descriptionVisibility = 0;
            brandNameNull = 0;
            barcodeVisibility = 0;
            unitColor = 0;
            costPriceNull = 0;
            priceText = null;
            code = null;
            unitNameNull = 0;
            retailPriceNull = 0;
            barcode = null;
            brandColor = 0;
        }
        if ((dirtyFlags & 6L) != 0L) {
            // A null unit or brand name shows the fixed placeholder string instead. An empty but
            // non-null name is shown as it is, and only its color changes.
            unitText = unitNameNull != 0 ? "\u9009\u62e9" : unitName;
            brandText = brandNameNull != 0 ? "\u9009\u62e9" : brandName;
        }
        // The category text follows the same null rule. It is null when the category is not dirty,
        // and then it is never bound.
        String categoryText = (dirtyFlags & 5L) != 0L ? categoryNameNull != 0 ? "\u9009\u62e9" : categoryName : null;
        String retailPriceText = (dirtyFlags & 0x20L) != 0L && goodsSku != null ? goodsSku.getSalePriceText() : null;
        String costPriceText = (dirtyFlags & 0x8000L) != 0L && goodsSku != null ? goodsSku.getCostPriceText() : null;
        if ((dirtyFlags & 6L) != 0L) {
            // A missing price becomes empty text rather than null. When the SKU rows are not
            // dirty, both texts are nulled and left unbound.
            if (retailPriceNull != 0) {
                retailPriceText = "";
            }
            if (costPriceNull != 0) {
                costPriceText = "";
            }
        } else {
            costPriceText = null;
            retailPriceText = null;
        }
        if ((dirtyFlags & 5L) != 0L) {
            // Passes the text together with the color chosen above.
            ListItemTextViewAdapter.bindHint(categoryItem, categoryText, categoryColor);
        }
        if ((dirtyFlags & 6L) != 0L) {
            // Each edit row takes a value prepared above. nameItem gets the sale price text,
            // codeItem the SKU name, priceItem getPriceText, stockItem the count and
            // descriptionItem the cost price text.
            ListItemEditTextViewAdapter.bindText(nameItem, retailPriceText);
            ListItemEditTextViewAdapter.bindText(codeItem, code);
            // Visibility is reapplied on every SKU pass, so a change of skuId moves between the
            // barcode row and the description row.
            barcodeItem.setVisibility(barcodeVisibility);
            ListItemEditTextViewAdapter.bindText(barcodeItem, barcode);
            ListItemEditTextViewAdapter.bindText(this.priceItem, priceText);
            ListItemEditTextViewAdapter.bindText(stockItem, stockText);
            descriptionItem.setVisibility(descriptionVisibility);
            ListItemEditTextViewAdapter.bindText(descriptionItem, costPriceText);
            ListItemTextViewAdapter.bindHint(this.unitItem, unitText, unitColor);
            ListItemTextViewAdapter.bindHint(brandItem, brandText, brandColor);
        }
    }
}
