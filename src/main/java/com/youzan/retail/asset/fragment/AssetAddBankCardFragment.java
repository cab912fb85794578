/*
 * Screen for adding a bank card, with a personal tab and a company tab. It shows the personal form
 * in add_card_container when the view is created. Each tab click moves the blue underline and
 * swaps the container to a new child form. Every child form receives the same AddBandCardAction,
 * which is created before the first child.
 */
package com.youzan.retail.asset.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.youzan.retail.asset.R;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.router.annotation.Nav;

@Nav
public class AssetAddBankCardFragment extends AbsBarFragment implements View.OnClickListener {

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_asset_add_bank_card;
  }

  @Override
  protected String getTitle() {
    return getString(R.string.asset_add_bank_card);
  }

  private View personalBlueBottom;
  private RelativeLayout personalLayout;
  private View companyBlueBottom;
  private RelativeLayout companyLayout;

  private void initViews(View root) {
    personalBlueBottom = root.findViewById(R.id.v_personal_blue_bottom);
    personalLayout = (RelativeLayout) root.findViewById(R.id.rl_personal);
    personalLayout.setOnClickListener(this);

    companyBlueBottom = root.findViewById(R.id.v_company_blue_bottom);
    companyLayout = (RelativeLayout) root.findViewById(R.id.rl_company);
    companyLayout.setOnClickListener(this);
  }

  private FragmentManager childFragmentManager;
  private FragmentTransaction fragmentTransaction;
  private AssetAddPersonalBankCardFragment personalFragment;
  private AssetAddCompanyBankCardFragment companyFragment;

  /**
   * Callback a child form calls once its card has been added, so the parent can move on.
   */
  interface AddBandCardAction {
    void onAddBankCard();
  }

  AddBandCardAction addCardAction;

  @Override
  public void onClick(View view) {

    // A fresh transaction is begun on each click because a committed FragmentTransaction cannot be
    // reused.
    childFragmentManager = getChildFragmentManager();
    fragmentTransaction = childFragmentManager.beginTransaction();
    int viewId = view.getId();
    if (viewId == R.id.rl_personal) {
      personalBlueBottom.setVisibility(View.VISIBLE);
      companyBlueBottom.setVisibility(View.GONE);
      // A new child is built on every tap, even on the tab already shown, so its form input is
      // discarded and it loads again.
      personalFragment = new AssetAddPersonalBankCardFragment(addCardAction);
      fragmentTransaction.replace(R.id.add_card_container, personalFragment);
      fragmentTransaction.commit();
    } else if (viewId == R.id.rl_company) {
      personalBlueBottom.setVisibility(View.GONE);
      companyBlueBottom.setVisibility(View.VISIBLE);
      companyFragment = new AssetAddCompanyBankCardFragment(addCardAction);
      fragmentTransaction.replace(R.id.add_card_container, companyFragment);
      fragmentTransaction.commit();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);

    // Created before any child form exists, so every child gets a non-null callback. On success it
    // hands setBundle a route to the bank-card selection page and a router flag of 0.
    addCardAction = new AddBandCardAction() {
      @Override
      public void onAddBankCard() {
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "//asset/select_bank_cards");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
        setBundle(bundle);
      }
    };

    // The personal form is the default, matching the initial state of the underline bars.
    childFragmentManager = getChildFragmentManager();
    fragmentTransaction = childFragmentManager.beginTransaction();
    personalFragment = new AssetAddPersonalBankCardFragment(addCardAction);
    fragmentTransaction.replace(R.id.add_card_container, personalFragment);
    fragmentTransaction.commit();
  }
}
