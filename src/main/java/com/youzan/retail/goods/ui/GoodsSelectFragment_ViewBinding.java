/*
 * Binds the goods picking screen's views and clicks. The constructor fills the target's category
 * container, SKU list container, search bar and mode image fields from required views, and
 * attaches debounced listeners that call modeClick and searchClick. Only the two clickable views
 * are kept here, so that unbind can remove their listeners. unbind also nulls the four target
 * fields and can run only once.
 */
package com.youzan.retail.goods.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.goods.R;

public class GoodsSelectFragment_ViewBinding<T extends GoodsSelectFragment> implements Unbinder {
  protected T target;

  private View modeImgView;

  private View searchLayoutView;

  @UiThread
  public GoodsSelectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views with no click handler are written straight to the target and are not kept in this
    // binding.
    target.categoryView = Utils.findRequiredView(source, R.id.category_list, "field 'categoryView'");
    target.mGoodsListContainer = Utils.findRequiredViewAsType(source, R.id.sku_list, "field 'mGoodsListContainer'", FrameLayout.class);
    target.mGoodsSearchBarLayout = Utils.findRequiredView(source, R.id.goods_search_bar_layout, "field 'mGoodsSearchBarLayout'");
    view = Utils.findRequiredView(source, R.id.goods_mode_img, "field 'modeImg' and method 'modeClick'");
    target.modeImg = Utils.castView(view, R.id.goods_mode_img, "field 'modeImg'", ImageView.class);
    modeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modeClick();
      }
    });
    // The search layout has no field on the target; only its click is bound.
    view = Utils.findRequiredView(source, R.id.goods_search_layout, "method 'searchClick'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws rather than touching views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.categoryView = null;
    target.mGoodsListContainer = null;
    target.mGoodsSearchBarLayout = null;
    target.modeImg = null;

    modeImgView.setOnClickListener(null);
    modeImgView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;

    this.target = null;
  }
}
