package com.youzan.retail.asset.fragment;

import android.annotation.SuppressLint;

/**
 * The personal tab of AssetAddBankCardFragment: the company tab's form (bank, card number, card
 * holder, area and branch where the bank asks for them, the SMS code), the card added as a
 * personal account (account type 0).
 */
public class AssetAddPersonalBankCardFragment extends AssetAddCompanyBankCardFragment {

  public AssetAddPersonalBankCardFragment() {
  }

  @SuppressLint("ValidFragment")
  public AssetAddPersonalBankCardFragment(AssetAddBankCardFragment.AddBandCardAction addCardAction) {
    super(addCardAction);
  }

  @Override
  int accountType() {
    return 0;
  }
}
