/*
 * Connects the views of a SubOptionsMainFragment layout to its fields and sends user events to its
 * methods, using Butter Knife's lookup helpers. The constructor finds each required view in the
 * source hierarchy and casts it into the target's field. For four of those views it also keeps the
 * view in a private field, so their listeners can be detached later. The seven-inch radio button
 * passes check changes to sevenChange, and three list items pass debounced clicks to their goto
 * methods. unbind clears the fields and listeners, and calling it a second time throws.
 */
package com.youzan.retail.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;

public class SubOptionsMainFragment_ViewBinding<T extends SubOptionsMainFragment> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses a null value to detect that it
   * has already run.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the listener attached in the constructor.
   */
  private View sevenOptionView;

  private View subSevenIdelView;

  private View subFourteenIdelView;

  private View subFourteenCashierView;

  @UiThread
  public SubOptionsMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.option_seven, "field 'mSevenOption' and method 'sevenChange'");
    target.mSevenOption = Utils.castView(view, R.id.option_seven, "field 'mSevenOption'", RadioButton.class);
    // The listener captures the final target, so check changes always reach the fragment given to
    // this constructor.
    sevenOptionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.sevenChange(buttonView, isChecked);
      }
    });
    // These two containers get no listener, so no view reference is kept for them and unbind only
    // clears the fields.
    target.mSevenEntry = Utils.findRequiredViewAsType(source, R.id.seven_entry, "field 'mSevenEntry'", LinearLayout.class);
    target.mFourteenEntry = Utils.findRequiredViewAsType(source, R.id.fourteen_entry, "field 'mFourteenEntry'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sub_seven_idel, "field 'mSubSevenIdel' and method 'gotoSevenIdel'");
    target.mSubSevenIdel = Utils.castView(view, R.id.sub_seven_idel, "field 'mSubSevenIdel'", ListItemTextView.class);
    subSevenIdelView = view;
    // Butter Knife's debouncing listener ignores repeated clicks that arrive in quick succession,
    // so gotoSevenIdel does not run twice for a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoSevenIdel(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_fourteen_idel, "field 'mSubFourteenIdel' and method 'gotoFourteenIdel'");
    target.mSubFourteenIdel = Utils.castView(view, R.id.sub_fourteen_idel, "field 'mSubFourteenIdel'", ListItemTextView.class);
    subFourteenIdelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoFourteenIdel(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_fourteen_cashier, "field 'mSubFourteenCashier' and method 'gotoFourteenCashier'");
    target.mSubFourteenCashier = Utils.castView(view, R.id.sub_fourteen_cashier, "field 'mSubFourteenCashier'", ListItemTextView.class);
    subFourteenCashierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoFourteenCashier(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSevenOption = null;
    target.mSevenEntry = null;
    target.mFourteenEntry = null;
    target.mSubSevenIdel = null;
    target.mSubFourteenIdel = null;
    // The target's fields are cleared first, then each kept view has its listener removed before
    // its reference is dropped, so no view still holds a listener that points at the target.
    target.mSubFourteenCashier = null;

    ((CompoundButton) sevenOptionView).setOnCheckedChangeListener(null);
    sevenOptionView = null;

    subSevenIdelView.setOnClickListener(null);
    subSevenIdelView = null;

    subFourteenIdelView.setOnClickListener(null);
    subFourteenIdelView = null;

    subFourteenCashierView.setOnClickListener(null);
    subFourteenCashierView = null;

    // Cleared last, so a later call hits the exception above.
    this.target = null;
  }
}
