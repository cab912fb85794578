/*
 * Binds MemberAddAndEditFragment's view fields to views found by id in a source view, and routes
 * clicks on the sex, birthday and add-card views to selectSexual, checkBirthday and addMemberCard.
 * The constructor does all the binding. unbind clears the fields and listeners and can run only
 * once; a second call throws IllegalStateException.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.common.widget.area.AreaSpinners;
import com.youzan.retail.member.ui.widget.SimpleMemoItemView;
import com.youzan.titan.TitanRecyclerView;

public class MemberAddAndEditFragment_ViewBinding<T extends MemberAddAndEditFragment> implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View sexualClickView;
  private View birthdayClickView;
  private View addCardClickView;

  @UiThread
  public MemberAddAndEditFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has a different type.
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.member_add_edit_phone, "field 'mMobile'", ListItemEditTextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.member_add_edit_name, "field 'mName'", ListItemEditTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.member_add_edit_sexual, "field 'mSexual' and method 'selectSexual'");
    target.mSexual = Utils.castView(view, R.id.member_add_edit_sexual, "field 'mSexual'", ListItemTextView.class);
    sexualClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens a single picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSexual();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.member_add_edit_recyclerview, "field 'mRecyclerView'", TitanRecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.member_add_edit_container, "field 'mContainer'", ScrollView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.member_info_area_spinners, "field 'mLocation'", AreaSpinners.class);
    target.mMemo = Utils.findRequiredViewAsType(source, R.id.member_add_edit_memo, "field 'mMemo'", SimpleMemoItemView.class);
    view = Utils.findRequiredView(source, R.id.member_add_edit_birthday, "field 'mBirthday' and method 'checkBirthday'");
    target.mBirthday = Utils.castView(view, R.id.member_add_edit_birthday, "field 'mBirthday'", ListItemTextView.class);
    birthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkBirthday();
      }
    });
    // The add-card container is bound only for its click, with no field.
    view = Utils.findRequiredView(source, R.id.member_add_membercard_container, "method 'addMemberCard'");
    addCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMemberCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMobile = null;
    target.mName = null;
    target.mSexual = null;
    target.mRecyclerView = null;
    target.mContainer = null;
    target.mLocation = null;
    target.mMemo = null;
    target.mBirthday = null;

    // Listeners are removed so these views stop calling into the fragment after unbind.
    sexualClickView.setOnClickListener(null);
    sexualClickView = null;
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
    addCardClickView.setOnClickListener(null);
    addCardClickView = null;

    this.target = null;
  }
}
