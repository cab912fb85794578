package com.youzan.router;

import com.youzan.retail.asset.act.AssetHomeFragment;
import com.youzan.retail.asset.fragment.AssetAddBankCardFragment;
import com.youzan.retail.asset.fragment.AssetDepositRecordListFragment;
import com.youzan.retail.asset.fragment.AssetDepositSelectFragment;
import com.youzan.retail.asset.fragment.AssetEditBankCardFragment;
import com.youzan.retail.asset.fragment.AssetInvoiceFragment;
import com.youzan.retail.asset.fragment.AssetMenuFragment;
import com.youzan.retail.asset.fragment.AssetOfflineDepositFragment;
import com.youzan.retail.asset.fragment.AssetOnlineDepositFailureFragment;
import com.youzan.retail.asset.fragment.AssetOnlineDepositFragment;
import com.youzan.retail.asset.fragment.AssetOnlineDepositSuccessFragment;
import com.youzan.retail.asset.fragment.AssetPaymentRecordListFragment;
import com.youzan.retail.asset.fragment.AssetProfileFragment;
import com.youzan.retail.asset.fragment.AssetSelectBankCardsListFragment;
import com.youzan.retail.asset.fragment.AssetSettledListFragment;
import com.youzan.retail.asset.fragment.AssetUnSettledListFragment;
import com.youzan.retail.asset.fragment.AssetUploadProofFragment;
import com.youzan.retail.asset.fragment.AssetUploadProofSuccessFragment;
import com.youzan.retail.asset.fragment.AssetWithdrawFragment;
import com.youzan.retail.asset.fragment.AssetWithdrawRecordListFragment;
import com.youzan.retail.asset.fragment.AssetWithdrawSuccessFragment;

/**
 * Registers the asset module's routes. Every key starts with "//asset/", and each maps to one
 * screen class that Navigator receives as a plain Object.
 */
public final class NavRoutermodule_asset {
  /**
   * Routes exist only after this runs, so it has to be called before any "//asset/" path is
   * navigated to.
   */
  public static final void registerAssetRoutes() {
    Navigator.register("//asset/online_deposit", (Object) AssetOnlineDepositFragment.class);
    Navigator.register("//asset/upload_proof", (Object) AssetUploadProofFragment.class);
    Navigator.register("//asset/withdraw_record", (Object) AssetWithdrawRecordListFragment.class);
    Navigator.register("//asset/online_deposit_failure", (Object) AssetOnlineDepositFailureFragment.class);
    Navigator.register("//asset/invoice_management", (Object) AssetInvoiceFragment.class);
    Navigator.register("//asset/payment_detail", (Object) AssetPaymentRecordListFragment.class);
    Navigator.register("//asset/withdraw", (Object) AssetWithdrawFragment.class);
    Navigator.register("//asset/deposit_select", (Object) AssetDepositSelectFragment.class);
    Navigator.register("//asset/offline_deposit", (Object) AssetOfflineDepositFragment.class);
    Navigator.register("//asset/menu", (Object) AssetMenuFragment.class);
    Navigator.register("//asset/unsettled", (Object) AssetUnSettledListFragment.class);
    Navigator.register("//asset/upload_proof_suc", (Object) AssetUploadProofSuccessFragment.class);
    Navigator.register("//asset/select_bank_cards", (Object) AssetSelectBankCardsListFragment.class);
    Navigator.register("//asset/add_card", (Object) AssetAddBankCardFragment.class);
    Navigator.register("//asset/online_deposit_suc", (Object) AssetOnlineDepositSuccessFragment.class);
    Navigator.register("//asset/withdraw_suc", (Object) AssetWithdrawSuccessFragment.class);
    Navigator.register("//asset/deposit_record", (Object) AssetDepositRecordListFragment.class);
    Navigator.register("//asset/edit_card", (Object) AssetEditBankCardFragment.class);
    Navigator.register("//asset/settled", (Object) AssetSettledListFragment.class);
    Navigator.register("//asset/profile", (Object) AssetProfileFragment.class);
    // The home screen is imported from the act package and the other asset screens from the
    // fragment package. All of them are still registered the same way, as a class object.
    Navigator.register("//asset/home", (Object) AssetHomeFragment.class);
  }
}
