/*
 * Connects RefundPostCommentFragment to its inflated layout. The constructor looks up the input,
 * the image container and the add button, stores them in the fragment's fields, and routes clicks
 * on add, back, cancel and comment to the matching fragment methods. unbind reverses this and
 * works once only: it clears target, so a second call throws. Each view that gets a listener is
 * also kept in its own field so unbind can remove that listener.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;

public class RefundPostCommentFragment_ViewBinding<T extends RefundPostCommentFragment> implements Unbinder {
  protected T target;

  private View addImgView;

  private View backView;

  private View cancelView;

  private View commentView;

  /**
   * Every lookup is required: a missing view makes the lookup throw, and the quoted description
   * names the field or method that needed it.
   */
  @UiThread
  public RefundPostCommentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.imgContainer = Utils.findRequiredViewAsType(source, R.id.imgContainer, "field 'imgContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.addImg, "field 'addImg' and method 'onAddImgClick'");
    target.addImg = view;
    addImgView = view;
    // The debouncing listener ignores a click that comes right after another, so a fast double tap
    // runs onAddImgClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImgClick();
      }
    });
    // back, cancel and comment are bound for clicks only; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "method 'onCommentClick'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.input = null;
    target.imgContainer = null;
    target.addImg = null;

    // Listeners are cleared before the fields are dropped, so the views no longer hold a reference
    // to the fragment.
    addImgView.setOnClickListener(null);
    addImgView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    commentView.setOnClickListener(null);
    commentView = null;

    this.target = null;
  }
}
