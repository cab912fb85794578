/*
 * Binds an offline goods record, a title string and a display flag onto the views of a goods
 * detail layout. Each setter stores its value, ORs a bit into mDirtyFlags (title 0x1, goods 0x2,
 * flag 0x4) and requests a rebind, while invalidateAll sets 0x8. executeBindings later takes and
 * clears those bits under the lock and writes only the views whose mask matches. The goods record
 * drives most sub-texts and visibility choices, the title drives one sub-text, and the flag shows
 * or hides the edit container. Instances come from inflate or bind, which check the root tag
 * before calling the constructor.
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

public class GoodsOfflineDetailFragmentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps four layout ids to slots 16 to 19 of the bindings array. These views are found by id
    // rather than by binding tag, so the constructor does not clear their tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.content_container, 16);
    sViewsWithIds.put(com.youzan.retail.goods.R.id.goods_info_container1, 17);
    sViewsWithIds.put(com.youzan.retail.goods.R.id.goods_info_container2, 18);
    sViewsWithIds.put(R.id.edit_button, 19);
  }
  // views
  @NonNull
  public final android.widget.FrameLayout contentContainer;
  @NonNull
  public final android.widget.TextView hintText;
  @NonNull
  public final android.widget.TextView editButton;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText titleText;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText stockText;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText priceText;
  @NonNull
  public final android.widget.LinearLayout goodsInfoContainer1;
  @NonNull
  public final android.widget.LinearLayout goodsInfoContainer2;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText skuText;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText nameText;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText categoryText;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText barcodeText;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText statusText;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText unitText;
  @NonNull
  public final com.youzan.retail.goods.ui.widget.GoodsDoubleText sellPriceText;
  @NonNull
  private final android.widget.LinearLayout editContainer;
  @NonNull
  private final android.widget.TextView statusHint;
  @NonNull
  private final android.support.constraint.ConstraintLayout bottomBar;
  @NonNull
  public final android.widget.TextView saleLabel;
  @NonNull
  public final android.widget.TextView stockLabel;
  // variables
  @Nullable
  private boolean displayFlag;
  @Nullable
  private String title;
  @Nullable
  private com.youzan.retail.goods.vo.OfflineGoodsVO goods;

  public GoodsOfflineDetailFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Collects 20 views into an array indexed by slot: slots 0 to 15 come from the layout's
    // binding tags and slots 16 to 19 from sViewsWithIds. Each cast below must match the view type
    // at that slot, or the constructor throws ClassCastException.
    final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
    this.contentContainer = (android.widget.FrameLayout) bindings[16];
    this.hintText = (android.widget.TextView) bindings[13];
    // Clears the binding tag once the view has been located, so the view's tag is free for other
    // use.
    this.hintText.setTag(null);
    this.editButton = (android.widget.TextView) bindings[19];
    this.titleText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[4];
    this.titleText.setTag(null);
    this.stockText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[7];
    this.stockText.setTag(null);
    this.priceText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[8];
    this.priceText.setTag(null);
    this.goodsInfoContainer1 = (android.widget.LinearLayout) bindings[17];
    this.goodsInfoContainer2 = (android.widget.LinearLayout) bindings[18];
    this.skuText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[9];
    this.skuText.setTag(null);
    this.nameText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[1];
    this.nameText.setTag(null);
    this.categoryText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[3];
    this.categoryText.setTag(null);
    this.barcodeText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[10];
    this.barcodeText.setTag(null);
    this.statusText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[2];
    this.statusText.setTag(null);
    this.unitText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[6];
    this.unitText.setTag(null);
    this.sellPriceText = (com.youzan.retail.goods.ui.widget.GoodsDoubleText) bindings[5];
    this.sellPriceText.setTag(null);
    this.editContainer = (android.widget.LinearLayout) bindings[0];
    this.editContainer.setTag(null);
    this.statusHint = (android.widget.TextView) bindings[11];
    this.statusHint.setTag(null);
    this.bottomBar = (android.support.constraint.ConstraintLayout) bindings[12];
    this.bottomBar.setTag(null);
    this.saleLabel = (android.widget.TextView) bindings[15];
    this.saleLabel.setTag(null);
    this.stockLabel = (android.widget.TextView) bindings[14];
    this.stockLabel.setTag(null);
    // Tags the root with this binding, then sets the full-invalidation bit so the first
    // executeBindings fills every view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigns rather than ORs. 0x8 alone matches every mask used in executeBindings (0xa,
            // 0xc and 0x9), so the next pass rewrites all views.
            mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any setter or invalidateAll has set a bit that executeBindings has not yet
      // taken.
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
      setTitle((String) variable);
    }
    else if (28 == variableId) {
      setGoods((com.youzan.retail.goods.vo.OfflineGoodsVO) variable);
    }
    else if (49 == variableId) {
      setDisplayFlag((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setGoods(@Nullable com.youzan.retail.goods.vo.OfflineGoodsVO goods) {
    this.goods = goods;
    synchronized(this) {
      // 0x2 falls only under mask 0xa, so a new record refreshes the record-driven views while
      // titleText and the edit container keep their state.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }
  public void setTitle(@Nullable String title) {
    this.title = title;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  public void setDisplayFlag(boolean displayFlag) {
    this.displayFlag = displayFlag;
    synchronized(this) {
      // 0x4 falls only under mask 0xc, so the flag touches nothing but the edit container.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, because the constructor passes 0 to super, so field
    // changes never trigger a rebind here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshots and clears the bits in one locked step. A setter that runs during this pass sets a
    // fresh bit and schedules another pass, so its change is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = this.title;
    java.lang.String goodsOfflineSellStockCountText = null;
    java.lang.String goodsOfflineTitle = null;
    java.lang.String goodsOfflineUnit = null;
    java.lang.String goodsOfflineMeasureModeText = null;
    com.youzan.retail.goods.vo.OfflineGoodsVO goods = this.goods;
    java.lang.String goodsOfflineCostPriceText = null;
    boolean displayFlag = this.displayFlag;
    java.lang.String goodsOfflinePriceText = null;
    java.lang.String goodsOfflineSkuNo = null;
    java.lang.String goodsOfflineSpec = null;
    boolean goodsOfflineIsWeighted = false;
    int goodsOfflineJoinLevelDiscount = 0;
    int goodsOfflineDisplayStatus = 0;
    int displayStatusValOffDisplay = 0;
    boolean goodsOfflineJoinLevelDiscountEq0 = false;
    boolean goodsOfflineDisplayStatusEqDisplayStatusValOffDisplay = false;
    java.lang.String goodsOfflineJoinLevelDiscountEq0GoodsOffline = null;
    int goodsOfflineIsWeightedViewVISIBLEViewGONE = 0;
    int goodsOfflineIsWeightedViewGONEViewVISIBLE = 0;
    int displayStatusEqOffDisplayViewGONEViewVISIBLE = 0;
    int displayStatusEqOffDisplayViewVISIBLEViewGONE = 0;
    int displayFlagViewVISIBLEViewGONE = 0;

    // Runs when the record changed or everything was invalidated. Example: after setGoods alone
    // the bits are 0x2, so 0x2 & 0xa is nonzero while 0x2 & 0xc and 0x2 & 0x9 are zero, and only
    // this group's views are rewritten.
    if ((dirtyFlags & 0xaL) != 0) {
      // read DisplayStatus.OFF_DISPLAY value
      displayStatusValOffDisplay = com.youzan.retail.goods.bo.OfflineGoodsFilterRequest.DisplayStatus.OFF_DISPLAY.getValue();

      // With goods null, every text stays null and the numbers stay 0. joinLevelDiscount 0 then shows "否",
      // and weighted is false, so hintText and bottomBar show while statusHint hides.
      if (goods != null) {
        // read goods.sellStockCountText
        goodsOfflineSellStockCountText = goods.getSellStockCountText();
        // read goods.title
        goodsOfflineTitle = goods.getTitle();
        // read goods.unit
        goodsOfflineUnit = goods.getUnit();
        // read goods.measureModeText
        goodsOfflineMeasureModeText = goods.getMeasureModeText();
        // read goods.costPriceText
        goodsOfflineCostPriceText = goods.getCostPriceText();
        // read goods.isWeighted
        goodsOfflineIsWeighted = goods.isWeighted();
        // read goods.priceText
        goodsOfflinePriceText = goods.getPriceText();
        // read goods.skuNo
        goodsOfflineSkuNo = goods.getSkuNo();
        // read goods.spec
        goodsOfflineSpec = goods.getSpec();
        // read goods.joinLevelDiscount
        goodsOfflineJoinLevelDiscount = goods.getJoinLevelDiscount();
        // read goods.displayStatus
        goodsOfflineDisplayStatus = goods.getDisplayStatus();
      }
      // Records the branch taken in the local copy of the flags only. mDirtyFlags was already
      // cleared above and is not touched.
      if((dirtyFlags & 0xaL) != 0) {
        if(goodsOfflineIsWeighted) {
            dirtyFlags |= 0x200L;
            dirtyFlags |= 0x2000L;
        }
        else {
            dirtyFlags |= 0x100L;
            dirtyFlags |= 0x1000L;
        }
      }

      // read goods.isWeighted ? View.VISIBLE : View.GONE
      goodsOfflineIsWeightedViewVISIBLEViewGONE = (goodsOfflineIsWeighted) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
      // read goods.isWeighted ? View.GONE : View.VISIBLE
      goodsOfflineIsWeightedViewGONEViewVISIBLE = (goodsOfflineIsWeighted) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
      // read goods.joinLevelDiscount == 0
      goodsOfflineJoinLevelDiscountEq0 = (goodsOfflineJoinLevelDiscount) == (0);
      // read goods.displayStatus == displayStatus.val
      goodsOfflineDisplayStatusEqDisplayStatusValOffDisplay = (goodsOfflineDisplayStatus) == (displayStatusValOffDisplay);
      // Example: joinLevelDiscount 0 makes the test true and priceText later gets "否"; any other
      // value, such as 3, gives "是".
      if((dirtyFlags & 0xaL) != 0) {
        if(goodsOfflineJoinLevelDiscountEq0) {
            dirtyFlags |= 0x8000L;
        }
        else {
            dirtyFlags |= 0x4000L;
        }
      }
      if((dirtyFlags & 0xaL) != 0) {
        if(goodsOfflineDisplayStatusEqDisplayStatusValOffDisplay) {
            dirtyFlags |= 0x80L;
            dirtyFlags |= 0x800L;
        }
        else {
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x400L;
        }
      }

      // read goods.displayStatus == displayStatus.val ? View.GONE : View.VISIBLE
      displayStatusEqOffDisplayViewGONEViewVISIBLE = (goodsOfflineDisplayStatusEqDisplayStatusValOffDisplay) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
      // read joinLevelDiscount == 0 ? "否" : "是"
      goodsOfflineJoinLevelDiscountEq0GoodsOffline =  ((goodsOfflineJoinLevelDiscountEq0) ? ("否") : ("是"));
      // read goods.displayStatus == displayStatus.val ? View.VISIBLE : View.GONE
      displayStatusEqOffDisplayViewVISIBLEViewGONE = (goodsOfflineDisplayStatusEqDisplayStatusValOffDisplay) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
    }
    // Runs when displayFlag changed (0x4) or everything was invalidated (0x8).
    if ((dirtyFlags & 0xcL) != 0) {
      if((dirtyFlags & 0xcL) != 0) {
        if(displayFlag) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }
      // read displayFlag ? View.VISIBLE : View.GONE
      displayFlagViewVISIBLEViewGONE =  ((displayFlag) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0xaL) != 0) {
        // hintText and bottomBar share the not-weighted visibility, which is the opposite of
        // statusHint's. A weighted record hides the first two and shows the third.
        this.hintText.setVisibility(goodsOfflineIsWeightedViewGONEViewVISIBLE);
        // Sub-texts pair with record fields exactly as listed here, for example stockText with
        // costPriceText and unitText with sellStockCountText. When goods is null, each receives
        // null.
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.stockText, goodsOfflineCostPriceText);
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.priceText, goodsOfflineJoinLevelDiscountEq0GoodsOffline);
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.skuText, goodsOfflineMeasureModeText);
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.nameText, goodsOfflineTitle);
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.categoryText, goodsOfflineSkuNo);
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.barcodeText, goodsOfflinePriceText);
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.statusText, goodsOfflineSpec);
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.unitText, goodsOfflineSellStockCountText);
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.sellPriceText, goodsOfflineUnit);
        this.statusHint.setVisibility(goodsOfflineIsWeightedViewVISIBLEViewGONE);
        this.bottomBar.setVisibility(goodsOfflineIsWeightedViewGONEViewVISIBLE);
        // saleLabel and stockLabel always end up in opposite states. If the status equals
        // OFF_DISPLAY's value, saleLabel is gone and stockLabel is visible; otherwise it is the
        // reverse.
        this.saleLabel.setVisibility(displayStatusEqOffDisplayViewGONEViewVISIBLE);
        this.stockLabel.setVisibility(displayStatusEqOffDisplayViewVISIBLEViewGONE);
    }
    // 0x9 means a title change (0x1) or full invalidation (0x8), so a title change alone rewrites
    // only titleText.
    if ((dirtyFlags & 0x9L) != 0) {
        com.youzan.retail.goods.ui.widget.GoodsDoubleTextBindingAdapter.bindSubText(this.titleText, title);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // Example: setDisplayFlag(false) leaves 0x4, so the container becomes GONE and no other view
      // is written.
      this.editContainer.setVisibility(displayFlagViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  @NonNull
  public static GoodsOfflineDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static GoodsOfflineDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return bind(inflater.inflate(R.layout.goods_offline_detail_fragment, null, false), bindingComponent);
  }
  @NonNull
  public static GoodsOfflineDetailFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects any view whose tag is not this layout's root tag and reports the tag it found. A
    // null tag also fails, because equals is called on the literal.
    if (!"layout/goods_offline_detail_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new GoodsOfflineDetailFragmentBinding(bindingComponent, view);
  }
}
