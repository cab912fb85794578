/*
 * Binds an offline goods record and a checked flag onto one list row: thumbnail, name, spec,
 * formatted price and stock label, plus a badge. setChecked and setGoods OR bits 0x2 and 0x4 into
 * mDirtyFlags and request a rebind, while invalidateAll sets 0x8. executeBindings updates the
 * badge under mask 0xa and the record views under mask 0xc. The image adapter receives both the
 * previous and the new URL, and thumbnailUrl keeps the previous one between passes. setSelected
 * only stores its value.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.goods.R;

public class GoodsOfflineListItemBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // No views are looked up by id; all seven come from binding tags.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  public final android.widget.TextView priceText;
  @NonNull
  public final com.youzan.yzimg.YzImgView thumbnail;
  @NonNull
  public final android.widget.TextView nameText;
  @NonNull
  public final android.widget.ImageView soldOutBadge;
  @NonNull
  public final android.widget.TextView stockText;
  @NonNull
  public final android.widget.TextView stockLabel;
  @NonNull
  private final android.support.constraint.ConstraintLayout mboundView0;
  // variables
  private String thumbnailUrl;
  @Nullable
  private boolean selected;
  @Nullable
  private boolean checked;
  @Nullable
  private com.youzan.retail.goods.vo.OfflineGoodsVO goods;

  public GoodsOfflineListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Seven slots, 0 to 6, all filled from binding tags; each cast must match the view at its
    // slot.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.priceText = (android.widget.TextView) bindings[6];
    this.priceText.setTag(null);
    this.thumbnail = (com.youzan.yzimg.YzImgView) bindings[2];
    this.thumbnail.setTag(null);
    this.nameText = (android.widget.TextView) bindings[3];
    this.nameText.setTag(null);
    this.soldOutBadge = (android.widget.ImageView) bindings[1];
    this.soldOutBadge.setTag(null);
    this.stockText = (android.widget.TextView) bindings[4];
    this.stockText.setTag(null);
    this.stockLabel = (android.widget.TextView) bindings[5];
    this.stockLabel.setTag(null);
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x8 matches both 0xa and 0xc, so the next pass rewrites the badge and every record
            // view.
            mDirtyFlags = 0x8L;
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
    // Dispatches ids 7, 3 and 15 and returns false for any other id. A null for id 7 or 3 fails
    // when it is unboxed to boolean.
    boolean variableSet = true;
    if (7 == variableId) {
      setSelected((boolean) variable);
    }
    else if (3 == variableId) {
      setChecked((boolean) variable);
    }
    else if (15 == variableId) {
      setGoods((com.youzan.retail.goods.vo.OfflineGoodsVO) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSelected(@Nullable boolean selected) {
    // Sets no dirty bit and requests no rebind, and executeBindings does not read this value.
    this.selected = selected;
  }
  public void setChecked(@Nullable boolean checked) {
    this.checked = checked;
    synchronized(this) {
      // 0x2 falls under 0xa only, so toggling checked updates just the badge.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  public void setGoods(@Nullable com.youzan.retail.goods.vo.OfflineGoodsVO goods) {
    this.goods = goods;
    synchronized(this) {
      // 0x4 falls under 0xc only, so a new record rewrites the texts and thumbnail but not the
      // badge.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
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
    boolean checked = this.checked;
    com.youzan.retail.goods.vo.OfflineGoodsVO goods = this.goods;
    java.lang.String goodsTitle = null;
    int checkedViewVISIBLEViewGONE = 0;
    java.lang.String goodsDisplayImageUrl = null;
    java.lang.String goodsGetStringGoodsSpecGoodsSpec = null;
    java.lang.String goodsPriceText = null;
    java.lang.String goodsSellStockCountText = null;
    java.lang.String boundViewPriceTextAndroidStringGoodsSellPrice1 = null;
    java.lang.String stockLabelAndroidStringGoodsSellStockPrefixGoodsSellStockCountText1 = null;

    // Example: setChecked(true) leaves 0x2, so 0x2 & 0xa is nonzero and the badge becomes VISIBLE,
    // while 0x2 & 0xc is zero and the record views are untouched.
    if ((dirtyFlags & 0xaL) != 0) {
        if((dirtyFlags & 0xaL) != 0) {
            if(checked) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
      // read checked ? View.VISIBLE : View.GONE
      checkedViewVISIBLEViewGONE =  ((checked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // With goods null every field stays null, and the two formatted strings below receive null as
    // their argument.
    if ((dirtyFlags & 0xcL) != 0) {
        if (goods != null) {
            // read goods.getDisplayImageUrl()
            goodsDisplayImageUrl = goods.getDisplayImageUrl();
            // read goods.priceText
            goodsPriceText = goods.getPriceText();
            // read goods.title
            goodsTitle = goods.getTitle();
            // read goods.sellStockCountText
            goodsSellStockCountText = goods.getSellStockCountText();
            // read goods.spec
            goodsGetStringGoodsSpecGoodsSpec = goods.getSpec();
        }

        // read @string/goods_sell_price_prefix
        boundViewPriceTextAndroidStringGoodsSellPrice1 = priceText.getResources().getString(R.string.goods_sell_price_prefix, goodsPriceText);
        // read @string/goods_sell_stock_prefix
        stockLabelAndroidStringGoodsSellStockPrefixGoodsSellStockCountText1 = stockLabel.getResources().getString(R.string.goods_sell_stock_prefix, goodsSellStockCountText);
    }
    // batch finished
    if ((dirtyFlags & 0xcL) != 0) {
        android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, boundViewPriceTextAndroidStringGoodsSellPrice1);
        // previous url and new url
        com.youzan.retail.common.databinding.YzImgViewAdapter.bindImageUrl(this.thumbnail, this.thumbnailUrl, goodsDisplayImageUrl);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, goodsTitle);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.stockText, goodsGetStringGoodsSpecGoodsSpec);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.stockLabel, stockLabelAndroidStringGoodsSellStockPrefixGoodsSellStockCountText1);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        this.soldOutBadge.setVisibility(checkedViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // Saved after the adapter call, so the next pass hands it over as the previous URL. It
        // changes only when the record or a full invalidation is bound.
        this.thumbnailUrl = goodsDisplayImageUrl;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  @NonNull
  public static GoodsOfflineListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    if (!"layout/goods_offline_list_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new GoodsOfflineListItemBinding(bindingComponent, view);
  }
}
