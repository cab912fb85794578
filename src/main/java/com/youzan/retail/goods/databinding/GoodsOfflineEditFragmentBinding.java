/*
 * Binds an offline goods record onto the rows of a goods edit layout and sets the price row's
 * input type to decimal numbers. setGoods stores the record, ORs 0x2 into mDirtyFlags and requests
 * a rebind, and invalidateAll sets 0x4. executeBindings takes the bits under the lock and, when
 * mask 0x6 matches, fills texts and hints from the record, substituting fixed fallbacks for null
 * fields. The input type is applied only on a full invalidation. setCategory just stores its
 * value, which executeBindings does not read.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.youzan.retail.R;

public class GoodsOfflineEditFragmentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Maps three layout ids to slots 7 to 9. itemList, switchItem and titleView are found this way
    // and keep their tags.
    sViewsWithIds.put(R.id.goods_title, 7);
    sViewsWithIds.put(com.youzan.retail.goods.R.id.goods_imgs, 8);
    sViewsWithIds.put(com.youzan.retail.goods.R.id.goods_join_discount, 9);
  }
  // views
  @NonNull
  public final com.youzan.retail.common.widget.ExpandTitanRecyclerView itemList;
  @NonNull
  public final com.youzan.retail.common.base.widget.item.ListItemSwitchView switchItem;
  @NonNull
  public final com.youzan.retail.common.base.widget.item.ListItemTextView categoryItem;
  @NonNull
  public final com.youzan.retail.common.base.widget.item.ListItemEditTextView nameItem;
  @NonNull
  public final com.youzan.retail.common.base.widget.item.ListItemEditTextView descriptionItem;
  @NonNull
  private final com.youzan.retail.common.base.widget.item.ListItemTextView skuItem;
  @NonNull
  private final com.youzan.retail.common.base.widget.item.ListItemTextView barcodeItem;
  @NonNull
  public final com.youzan.retail.common.base.widget.item.ListItemTextView stockItem;
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  public final com.youzan.retail.common.widget.GoodsSimpleTitle titleView;
  // variables
  @Nullable
  private com.youzan.retail.goods.vo.CategoryVO category;
  @Nullable
  private com.youzan.retail.goods.vo.OfflineGoodsVO goods;

  public GoodsOfflineEditFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Ten slots: 0 to 6 come from binding tags and 7 to 9 from sViewsWithIds. The casts below must
    // match the views at those slots.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.itemList = (com.youzan.retail.common.widget.ExpandTitanRecyclerView) bindings[8];
    this.switchItem = (com.youzan.retail.common.base.widget.item.ListItemSwitchView) bindings[9];
    this.categoryItem = (com.youzan.retail.common.base.widget.item.ListItemTextView) bindings[5];
    this.categoryItem.setTag(null);
    this.nameItem = (com.youzan.retail.common.base.widget.item.ListItemEditTextView) bindings[2];
    this.nameItem.setTag(null);
    this.descriptionItem = (com.youzan.retail.common.base.widget.item.ListItemEditTextView) bindings[6];
    this.descriptionItem.setTag(null);
    this.stockItem = (com.youzan.retail.common.base.widget.item.ListItemTextView) bindings[1];
    this.stockItem.setTag(null);
    this.titleView = (com.youzan.retail.common.widget.GoodsSimpleTitle) bindings[7];
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.skuItem = (com.youzan.retail.common.base.widget.item.ListItemTextView) bindings[3];
    this.skuItem.setTag(null);
    this.barcodeItem = (com.youzan.retail.common.base.widget.item.ListItemTextView) bindings[4];
    this.barcodeItem.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x4 matches both masks used in executeBindings (0x6 and 0x4), so the next pass sets
            // every row and also re-applies the input type.
            mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (5 == variableId) {
      setCategory((com.youzan.retail.goods.vo.CategoryVO) variable);
    }
    else if (29 == variableId) {
      setGoods((com.youzan.retail.goods.vo.OfflineGoodsVO) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCategory(@Nullable com.youzan.retail.goods.vo.CategoryVO category) {
    // Sets no dirty bit and requests no rebind, so calling this alone schedules no binding pass.
    this.category = category;
  }
  public void setGoods(@Nullable com.youzan.retail.goods.vo.OfflineGoodsVO goods) {
    this.goods = goods;
    synchronized(this) {
      // 0x2 falls under mask 0x6 but not 0x4, so a new record rebinds the rows without re-applying
      // the input type.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String categoryItemStringGoodsMeasureModeTex0 = null;
    java.lang.String goodsMeasureModeText = null;
    java.lang.String goodsSkuNo = null;
    java.lang.String goodsSpec = null;
    com.youzan.retail.goods.vo.OfflineGoodsVO goods = this.goods;
    java.lang.String goodsTitle = null;
    java.lang.String goodsUnit = null;
    java.lang.String stockItemGoodsSkuText0 = null;
    java.lang.Long goodsPrice = null;
    java.lang.String goodsPriceText = null;
    boolean goodsMeasureModeTextNull = false;
    boolean goodsSkuNoNull = false;
    boolean goodsPriceNull = false;

    // Example: with goods null every field stays null, so the measure-mode hint becomes "计数", the
    // sku hint "请选择商品库商品", the price text "", and the other rows receive null.
    if ((dirtyFlags & 0x6L) != 0) {
        if (goods != null) {
            // read goods.measureModeText
            goodsMeasureModeText = goods.getMeasureModeText();
            // read goods.skuNo
            goodsSkuNo = goods.getSkuNo();
            // read goods.spec
            goodsSpec = goods.getSpec();
            // read goods.title
            goodsTitle = goods.getTitle();
            // read goods.price
            goodsPrice = goods.getPrice();
            // read goods.unit
            goodsUnit = goods.getUnit();
        }

        // read goods.measureModeText == null
        goodsMeasureModeTextNull = (goodsMeasureModeText) == (null);
        // read goods.skuNo == null
        goodsSkuNoNull = (goodsSkuNo) == (null);
        // read goods.price == null
        goodsPriceNull = (goodsPrice) == (null);
        // These bits live only in the local copy. 0x20 is the one read later, and it decides
        // whether priceText is fetched.
        if((dirtyFlags & 0x6L) != 0) {
            if(goodsMeasureModeTextNull) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(goodsSkuNoNull) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(goodsPriceNull) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
    }
    // Only null is tested, so an empty measureModeText or skuNo is shown as-is rather than
    // replaced by its literal.
    if ((dirtyFlags & 0x6L) != 0) {
        // read goods.measureModeText == null ? "计数" : goods.measureModeText
        categoryItemStringGoodsMeasureModeTex0 = (goodsMeasureModeTextNull) ? ("计数") : (goodsMeasureModeText);
        // read goods.skuNo == null ? "请选择商品库商品" : goods.skuNo
        stockItemGoodsSkuText0 = (goodsSkuNoNull) ? ("请选择商品库商品") : (goodsSkuNo);
    }

    // 0x20 is set just above when price is not null. Only then is priceText read, so a
    // null price never reads its text.
    if ((dirtyFlags & 0x20L) != 0) {
            // Re-checks the record even though 0x20 is set only when a price was read from a
            // non-null record.
            if (goods != null) {
                // read goods.priceText
                goodsPriceText = goods.getPriceText();
            }
    }
    // A null price always yields "", whatever priceText holds. A non-null price passes priceText
    // through unchanged, including a null priceText.
    if ((dirtyFlags & 0x6L) != 0) {
        // read goods.price == null ? "" : goods.priceText
        goodsPriceText = ((goodsPriceNull) ? ("") : (goodsPriceText));
    }
    else {
        // Reached only when neither 0x2 nor 0x4 is set, and in that case the row updates below are
        // skipped as well.
        goodsPriceText = null;
    }
    // batch finished
    if ((dirtyFlags & 0x6L) != 0) {
        // categoryItem, stockItem, skuItem and barcodeItem receive hints with a trailing 0, while
        // nameItem and descriptionItem receive editable text. Rows pair with fields exactly as
        // listed, for example barcodeItem with unit.
        com.youzan.retail.common.databinding.ListItemTextViewAdapter.bindHint(this.categoryItem, categoryItemStringGoodsMeasureModeTex0, 0);
        com.youzan.retail.common.databinding.ListItemEditTextViewAdapter.bindText(this.nameItem, goodsTitle);
        com.youzan.retail.common.databinding.ListItemEditTextViewAdapter.bindText(this.descriptionItem, goodsPriceText);
        com.youzan.retail.common.databinding.ListItemTextViewAdapter.bindHint(this.stockItem, stockItemGoodsSkuText0, 0);
        com.youzan.retail.common.databinding.ListItemTextViewAdapter.bindHint(this.skuItem, goodsSpec, 0);
        com.youzan.retail.common.databinding.ListItemTextViewAdapter.bindHint(this.barcodeItem, goodsUnit, 0);
    }
    // Only the full-invalidation bit reaches this, which happens after construction or
    // invalidateAll; setGoods alone never re-applies the input type.
    if ((dirtyFlags & 0x4L) != 0) {
        // InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
        com.youzan.retail.common.databinding.ListItemEditTextViewAdapter.bindInputType(this.descriptionItem, android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  @Nullable
  public com.youzan.retail.goods.vo.OfflineGoodsVO getGoods() {
    // Returns the last record given to setGoods, or null before any call.
    return goods;
  }
  @NonNull
  public static GoodsOfflineEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static GoodsOfflineEditFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching; the caller places the root itself.
    return bind(inflater.inflate(com.youzan.retail.goods.R.layout.goods_offline_edit_fragment, null, false), bindingComponent);
  }
  @NonNull
  public static GoodsOfflineEditFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects any view lacking this layout's root tag, including one with a null tag, with a
    // RuntimeException that shows the tag found.
    if (!"layout/goods_offline_edit_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new GoodsOfflineEditFragmentBinding(bindingComponent, view);
  }
}
