/*
 * Binds the search fragment's views and clicks. The constructor looks up three required views in
 * the source tree, stores the text view and image view into the target's fields, and attaches
 * debounced click listeners that call the target's showKeyBoard, emptyClick and clearClick. The
 * clickable views are kept in private fields so that unbind can detach their listeners later.
 * unbind nulls the target's fields and these references, and can run only once.
 */
package com.youzan.retail.goods.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.goods.R;

public class GoodsSearchFragment_ViewBinding<T extends GoodsSearchFragment> implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  protected T target;

  private View searchTvView;

  private View emptyImgView;

  private View clearView;

  @UiThread
  public GoodsSearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goods_search_tv, "field 'mSearchTv' and method 'showKeyBoard'");
    target.mSearchTv = Utils.castView(view, R.id.goods_search_tv, "field 'mSearchTv'", TextView.class);
    searchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showKeyBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_search_empty, "field 'mEmptyImg' and method 'emptyClick'");
    target.mEmptyImg = Utils.castView(view, R.id.goods_search_empty, "field 'mEmptyImg'", ImageView.class);
    emptyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
    // The clear view has no field on the target; only its click is bound.
    view = Utils.findRequiredView(source, R.id.goods_search_clear, "method 'clearClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of dereferencing views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchTv = null;
    target.mEmptyImg = null;

    searchTvView.setOnClickListener(null);
    searchTvView = null;
    emptyImgView.setOnClickListener(null);
    emptyImgView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
