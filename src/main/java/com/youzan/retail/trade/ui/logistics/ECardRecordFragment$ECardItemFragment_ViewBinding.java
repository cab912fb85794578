/*
 * Binds the four views of one verification record page (person, date, card container, image) into
 * an ECardItemFragment, and clears them again on unbind. A missing or mistyped view makes the
 * constructor throw, and unbind can run only once.
 */
package com.youzan.retail.trade.ui.logistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;
import com.youzan.yzimg.YzImgView;

public class ECardRecordFragment$ECardItemFragment_ViewBinding<T extends ECardRecordFragment.ECardItemFragment>
    implements Unbinder {
  protected T target;

  @UiThread
  public ECardRecordFragment$ECardItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.verifyPerson = Utils.findRequiredViewAsType(source, R.id.verifyPerson, "field 'verifyPerson'", TextView.class);
    target.verifyDate = Utils.findRequiredViewAsType(source, R.id.verifyDate, "field 'verifyDate'", TextView.class);
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.cardContainer, "field 'cardContainer'", ViewGroup.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", YzImgView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.verifyPerson = null;
    target.verifyDate = null;
    target.cardContainer = null;
    target.img = null;

    // Releasing the target marks this binding as used up for the check above.
    this.target = null;
  }
}
