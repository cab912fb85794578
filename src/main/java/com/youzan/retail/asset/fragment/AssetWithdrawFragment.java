/*
 * Lets the user withdraw their balance to a bank card. It shows the balance as the amount field's
 * hint, preselects a card, checks the typed amount and sends a withdrawal request. The balance,
 * and any card picked elsewhere, arrive through onBundleReceived. loadBankList fetches the card
 * list when the view is created and again whenever a bundle is posted. selectedBank is shared
 * state: the list load fills it only when it is empty, a received bundle overrides it, and both
 * withdraw and the card picker read it. The screen moves on by handing a routing bundle to
 * setBundle, either for the card picker or for the success page.
 */
package com.youzan.retail.asset.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.GetBankListResult;
import com.youzan.retail.asset.constant.AssetConstant;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Subscriber;

@Nav
public class AssetWithdrawFragment extends AbsBarFragment implements View.OnClickListener {

    private RelativeLayout selectBankCardLayout;
    private EditText moneyInput;
    private Button withdrawButton;
    private Button withdrawAllButton;
    private TextView explainText;
    /**
     * Card the withdrawal goes to. It stays null until the list load finds a default card or a
     * bundle supplies one, and it is reset to null when the list comes back empty.
     */
    private GetBankListResult.BankBean selectedBank;
    //for bank text UI
    private TextView bankNameText;
    private TextView bankInfoText;
    /**
     * Set only from a received bundle and compared directly with the parseToCents result in
     * withdraw. It also fills the input hint and the withdraw-all text.
     */
    private long balance;

    /**
     * Routes clicks on the card row, both buttons and the explanation text to onClick. It must run
     * before loadData, because the list callback writes into bankNameText and bankInfoText.
     */
    private void initViews(View view) {
        selectBankCardLayout = (RelativeLayout) view.findViewById(R.id.rl_select_bank_card);
        selectBankCardLayout.setOnClickListener(this);
        moneyInput = (EditText) view.findViewById(R.id.et_money);
        withdrawButton = (Button) view.findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(this);
        withdrawAllButton = (Button) view.findViewById(R.id.btn_withdraw_all);
        withdrawAllButton.setOnClickListener(this);
        explainText = (TextView) view.findViewById(R.id.tv_withdraw_explain);
        explainText.setOnClickListener(this);
        bankNameText = (TextView) view.findViewById(R.id.tv_bank_name);
        bankInfoText = (TextView) view.findViewById(R.id.tv_bank_info);

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keep at most two decimal places
                String content = s.toString();
                int index = content.indexOf(".");
                if (index > 0) {
                    // Trims a third decimal digit. For "12.345", index is 2 and 6 - 2 - 1 = 3 > 2,
                    // so delete(5, 6) leaves "12.34". Changing the Editable fires this callback
                    // again, so a longer pasted tail is cut one character at a time. A dot at
                    // position 0 fails index > 0 and is not checked.
                    if ((content.length() - index - 1) > 2) {
                        s.delete(index + 3, index + 4);
                    }
                }
            }
        });
    }

    private void loadData() {
        loadBankList();
    }

    /**
     * Shows progress and subscribes to the card list; onNext casts the result and passes it to
     * handleBankList. Both the success and error paths hide progress before the visibility check.
     */
    private void loadBankList() {
        showProgress();
        AssetTask task = new AssetTask();
        task.getBankList().subscribe(new Subscriber() {
            public void handleBankList(GetBankListResult result) {
                hideProgress();
                Log.d(getClass().getSimpleName(), "onNext");

                // The reply can arrive after the user has left, so view updates are skipped once
                // the fragment is not visible.
                if (!isVisible()) {
                    Log.d(getClass().getSimpleName(), "is NOT Visible");
                    return;
                }

                // A missing or empty list clears the selection, shows the prompt label and hides
                // the account line.
                if (result.bank == null || result.bank.size() == 0) {
                    bankNameText.setText("选择银行卡");
                    bankInfoText.setVisibility(View.GONE);
                    selectedBank = null;
                } else {
                    // A card already chosen, for example from a bundle, is kept. The loop has no
                    // break, so if several cards have isDefault "1" the last one wins. If none has
                    // it, selectedBank stays null and the labels are left as they were.
                    if (selectedBank == null) {
                        for (GetBankListResult.BankBean bankBean : result.bank) {
                            if (bankBean.isDefault.equals("1")) {
                                selectedBank = bankBean;
                            }
                        }
                        if (selectedBank != null) {
                            bankNameText.setText(selectedBank.bankName);
                            String accountNo = selectedBank.accountNo;
                            // Keeps only the last four digits: accountNo "6222001234" becomes
                            // "****1234" and is shown as accountName(****1234).
                            String accountNoLastFourStr = "****" + accountNo.substring(accountNo.length() - 4);
                            bankInfoText.setText(selectedBank.accountName + "(" + accountNoLastFourStr + ")");
                            bankInfoText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                if (!isVisible()) {
                    Log.d(getClass().getSimpleName(), "is NOT Visible");
                } else {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNext(Object o) {
                handleBankList((GetBankListResult) o);
            }
        });
    }

    private void openHelpPage() {
        Navigator.ActivityRouter navigator = new Navigator.Builder(getContext()).build();
        navigator.navigateTo("https://help.shop-vendor.example/qa?cat_sys=K#/menu/3018/detail/737?_k=45azo2");
    }

    /**
     * Checks run in order. Empty input, or a lone dot that has no digits to parse, asks for an
     * amount. Then a value below 100 gets the minimum-limit tip, a value above balance gets the
     * over-limit tip, and a missing card asks for a card. Only after all of these is the request
     * sent.
     */
    private void withdraw() {
        String amount = moneyInput.getText().toString();
        if (!TextUtils.isEmpty(amount) && !".".equals(amount)) {
            long amountL = AmountUtil.parseToCents(amount);
            if (amountL < 100) {
                Toast.makeText(getContext(), R.string.asset_withdraw_out_of_min_limit_tips, Toast.LENGTH_LONG).show();
            } else if (amountL > balance) {
                Toast.makeText(getContext(), R.string.asset_withdraw_out_of_limit_tips, Toast.LENGTH_LONG).show();
            } else if (amountL <= 0) {
                Toast.makeText(getContext(), "提现金额不可为零", Toast.LENGTH_LONG).show();
            } else {
                // Stays an empty string unless a card is selected.
                String bankId = "";
                if (selectedBank == null && selectedBank == null) {
                    Toast.makeText(getContext(), "请选择银行卡", Toast.LENGTH_LONG).show();
                } else {
                    if (selectedBank != null) {
                        bankId = selectedBank.id;
                    } else if ((selectedBank != null)) {
                        bankId = selectedBank.id;
                    }
                    showProgress();
                    AssetTask task = new AssetTask();
                    // Progress is shown before the call and hidden in both onNext and onError.
                    // Errors are shown as a toast with the exception message, but only while the
                    // fragment is visible.
                    task.createWithdraw("820000000147", amountL, AssetConstant.PLATFORM_ID, bankId).subscribe(new Subscriber() {
                        public void handleWithdrawResult(String result) {
                            Log.d(getClass().getSimpleName(), "onNext");
                            hideProgress();

                            if (!isVisible()) {
                                Log.d(getClass().getSimpleName(), "is NOT Visible");
                                return;
                            }
                            // On success the next screen is requested by handing setBundle the
                            // withdraw-success route.
                            Bundle bundle = new Bundle();
                            bundle.putString("TO_DETAIL_ROUTER", "//asset/withdraw_suc");
                            setBundle(bundle);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            if (!isVisible()) {
                                Log.d(getClass().getSimpleName(), "is NOT Visible");
                            } else {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleWithdrawResult((String) o);
                        }
                    });
                }
            }
        } else {
            Toast.makeText(getContext(), "请输入提现金额", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_asset_withdraw;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.asset_withdraw);
    }

    /**
     * Reloads the card list each time a bundle is posted back. Because an existing selectedBank is
     * kept, a reload only fills it when no card is chosen.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        loadData();
    }

    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        super.onBundleReceived(bundle);
        // getLong returns 0 for a missing key, so a bundle without a balance keeps the previous
        // value; a zero balance is skipped the same way.
        if (bundle.getLong("balance") != 0 ) {
            balance = bundle.getLong("balance");
        }

        // The hint is set in a posted Runnable, so it runs on a later pass of this thread's
        // message loop and reads balance as it is then.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String balanceYuan = AmountUtil.formatNumberString(balance);
                String totalStr = String.format(getResources().getString(R.string.asset_withdraw_balance), balanceYuan);
                moneyInput.setHint(totalStr);
            }
        });

        // A card returned under select_card replaces the current selection.
        GetBankListResult.BankBean selectBanlCard = bundle.getParcelable("select_card");
        if (selectBanlCard != null) {
            selectedBank = selectBanlCard;
        }

        // Refreshes the card labels with the same last-four masking as loadBankList.
        if (selectedBank != null) {
            bankNameText.setText(selectedBank.bankName);
            String accountNo = selectedBank.accountNo;
            String accountNoLastFourStr = "****" + accountNo.substring(accountNo.length() - 4);
            bankInfoText.setText(selectedBank.accountName + "(" + accountNoLastFourStr + ")");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the card picker. It passes the current card, which may be null, under select_card,
        // the same key onBundleReceived reads.
        if (id == R.id.rl_select_bank_card) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/select_bank_cards");
            bundle.putString("TO_DETAIL_DATA", "//asset/select_bank_cards");
            GetBankListResult.BankBean temp = null;
            if (selectedBank != null) {
                temp = selectedBank;
            } else if (selectedBank != null) {
                temp = selectedBank;
            }
            bundle.putParcelable("select_card", temp);
            setBundle(bundle);
        } else if (id == R.id.btn_withdraw) {
            withdraw();

        } else if (id == R.id.btn_withdraw_all) {
            // Fills the input with the whole balance before asking for confirmation, because
            // withdraw reads the amount from the input. Cancelling passes a null listener, so the
            // filled text stays.
            moneyInput.setText(AmountUtil.formatNumberString(balance));
            String tips = getString(R.string.asset_withdraw_all_alert);
            DialogUtil.showDialog(getContext(), "", tips, getString(R.string.confirm), getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            withdraw();
                        }
                    }, null, true);
        } else if (id == R.id.tv_withdraw_explain) {
            openHelpPage();
        }
    }

    /**
     * Views are bound first so the bank-list callback has its text views when loadData's reply
     * arrives.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData();
    }

}
