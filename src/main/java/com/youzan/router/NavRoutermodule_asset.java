/*
 * Registers the asset module's routes with Navigator by pairing each route string with the class
 * it should open. The single static method makes one Navigator.register call per route and keeps
 * no state of its own, so the only shared state is whatever registry Navigator maintains. Nothing
 * here guards against the method being called more than once. What a repeated call does depends on
 * how Navigator.register treats a string it has already seen.
 */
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
 * Has no fields; its only member is the static registration method, so using it means calling that
 * method.
 */
public final class NavRoutermodule_asset {
  /**
   * Makes twenty-one register calls, each with a distinct string under the "//asset/" prefix, and
   * returns nothing.
   */
  public static final void registerAssetRoutes() {
    Navigator.register("//asset/online_deposit", AssetOnlineDepositFragment.class);
    Navigator.register("//asset/upload_proof", AssetUploadProofFragment.class);
    Navigator.register("//asset/withdraw_record", AssetWithdrawRecordListFragment.class);
    // The online deposit flow has three routes, online_deposit, this failure route and
    // online_deposit_suc, and each maps to its own class.
    Navigator.register("//asset/online_deposit_failure", AssetOnlineDepositFailureFragment.class);
    Navigator.register("//asset/invoice_management", AssetInvoiceFragment.class);
    Navigator.register("//asset/payment_detail", AssetPaymentRecordListFragment.class);
    Navigator.register("//asset/withdraw", AssetWithdrawFragment.class);
    Navigator.register("//asset/deposit_select", AssetDepositSelectFragment.class);
    Navigator.register("//asset/offline_deposit", AssetOfflineDepositFragment.class);
    Navigator.register("//asset/menu", AssetMenuFragment.class);
    Navigator.register("//asset/unsettled", AssetUnSettledListFragment.class);
    // Routes ending in _suc map to the success classes; renaming a suffix here changes the exact
    // string callers must pass.
    Navigator.register("//asset/upload_proof_suc", AssetUploadProofSuccessFragment.class);
    Navigator.register("//asset/select_bank_cards", AssetSelectBankCardsListFragment.class);
    // add_card and edit_card point to separate classes, so adding and editing a bank card are
    // reached through different routes.
    Navigator.register("//asset/add_card", AssetAddBankCardFragment.class);
    Navigator.register("//asset/online_deposit_suc", AssetOnlineDepositSuccessFragment.class);
    Navigator.register("//asset/withdraw_suc", AssetWithdrawSuccessFragment.class);
    Navigator.register("//asset/deposit_record", AssetDepositRecordListFragment.class);
    Navigator.register("//asset/edit_card", AssetEditBankCardFragment.class);
    Navigator.register("//asset/settled", AssetSettledListFragment.class);
    Navigator.register("//asset/profile", AssetProfileFragment.class);
    // AssetHomeFragment is the only class here imported from the act package rather than the
    // fragment package, though its route follows the same "//asset/" pattern.
    Navigator.register("//asset/home", AssetHomeFragment.class);
  }
}
