/*
 * Connects VerifyCardFragment's view fields and its three click handlers to the views under a
 * given root. For verify and selectAll, the same view fills a field and also gets a listener; for
 * close_ic, only a listener is set. The three clicked views are kept so unbind can detach their
 * listeners after nulling the eleven fields, and the binding refuses a second unbind.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;
import com.youzan.yzimg.YzImgView;

public class VerifyCardFragment_ViewBinding<T extends VerifyCardFragment> implements Unbinder {
  protected T target;

  private View verifyView;

  private View selectAllView;

  private View closeView;

  @UiThread
  public VerifyCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent, or, for the
    // typed variant, if the view has another class.
    target.itemsInfo = Utils.findRequiredViewAsType(source, R.id.items_info, "field 'itemsInfo'", ItemsSection.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", YzImgView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verify, "field 'verify' and method 'verifyClick'");
    // castView checks that the view found above is a TextView before storing it, since the
    // fragment sets its text.
    target.verify = Utils.castView(view, R.id.verify, "field 'verify'", TextView.class);
    verifyView = view;
    // The debouncing listener guards verifyClick against rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verifyClick(v);
      }
    });
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.cardContainer, "field 'cardContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'selectAll' and method 'selectAllClick'");
    // Stored as a plain View; the fragment only reads and toggles its selected state.
    target.selectAll = view;
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllClick(v);
      }
    });
    target.selectAllContainer = Utils.findRequiredView(source, R.id.selectAllContainer, "field 'selectAllContainer'");
    // close_ic has no field on the fragment; closeView exists only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.close_ic, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target at its end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemsInfo = null;
    target.mTitleTV = null;
    target.img = null;
    target.name = null;
    target.price = null;
    target.count = null;
    target.textTip = null;
    target.verify = null;
    target.cardContainer = null;
    target.selectAll = null;
    target.selectAllContainer = null;

    // The views kept in this binding let the listeners be removed even though the fragment's
    // fields were nulled just above.
    verifyView.setOnClickListener(null);
    verifyView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
