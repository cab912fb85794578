/*
 * Form for adding a company bank account. On view creation it binds the widgets, fills the SMS tip
 * with a masked phone number, creates a Handler, starts loading the supported banks and installs
 * the spinner listener. Picking a bank whose toPublic flag is set reveals the area and branch
 * rows. Tapping the SMS button requests a captcha and starts a one-second Timer whose ticks are
 * posted through the Handler as a countdown, stopped after 60 seconds or when the fragment is
 * destroyed. Submitting checks the fields, sends them through AssetTask and, on success, calls the
 * parent's AddBandCardAction.
 */
package com.youzan.retail.asset.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.api.CaptchaAPI;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.AddCompanyBankCardResult;
import com.youzan.retail.asset.bo.GetSupportBankListResult;
import com.youzan.retail.asset.constant.AssetConstant;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.asset.views.BankCardNumEditText;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.widget.area.AreaSpinners;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class AssetAddCompanyBankCardFragment extends BaseFragment implements View.OnClickListener {

  private Button addCardButton;
  private TextView selectBankText;
  private Spinner bankSpinner;
  private BankCardNumEditText accountNoEdit;
  private EditText accountNameEdit;
  private AreaSpinners areaSpinners;
  private RelativeLayout areaLayout;
  private EditText branchDetailEdit;
  private RelativeLayout branchLayout;
  private TextView getSmsCodeView;

  /**
   * Set only by the one-argument constructor; when the system re-creates the fragment through the
   * empty constructor it stays null, which is why onAddSuccess checks it.
   */
  AssetAddBankCardFragment.AddBandCardAction addCardAction;

  public AssetAddCompanyBankCardFragment() {
  }

  /**
   * The lint suppression covers the non-default constructor, which Android does not use when it
   * restores a fragment.
   */
  @SuppressLint("ValidFragment")
  public AssetAddCompanyBankCardFragment(AssetAddBankCardFragment.AddBandCardAction addCardAction) {
    this.addCardAction = addCardAction;
  }

  private void initViews(View root) {
    addCardButton = (Button) root.findViewById(R.id.btn_add_card);
    addCardButton.setOnClickListener(this);

    selectBankText = (TextView) root.findViewById(R.id.tv_select_bank);
    selectBankText.setOnClickListener(this);

    bankSpinner = (Spinner) root.findViewById(R.id.sp_select_bank);
    accountNoEdit = (BankCardNumEditText) root.findViewById(R.id.et_account_no);
    accountNameEdit = (EditText) root.findViewById(R.id.et_account_name);
    areaSpinners = (AreaSpinners) root.findViewById(R.id.area_select);

    areaLayout = (RelativeLayout) root.findViewById(R.id.rl_area_select);
    branchDetailEdit = (EditText) root.findViewById(R.id.et_bank_branch_detail);
    branchLayout = (RelativeLayout) root.findViewById(R.id.rl_bank_branch_detail);

    getSmsCodeView = (TextView) root.findViewById(R.id.tv_get_sms_code);
    getSmsCodeView.setOnClickListener(this);
    smsCodeEdit = (EditText) root.findViewById(R.id.et_sms_code);
    smsTipsView = (TextView) root.findViewById(R.id.tv_sms_tips);
  }

  /**
   * Holds the list that was given to the spinner adapter, so a spinner position indexes the same
   * bank here.
   */
  private List<GetSupportBankListResult> bankList;

  /**
   * Stays null until the spinner reports a selection; submitAddCard refuses to send while it is
   * null.
   */
  private GetSupportBankListResult selectedBank;

  private void setupBankSpinner() {
    bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Selections that arrive before the bank list has loaded are ignored.
        if (bankList != null) {
          selectedBank = bankList.get(i);
          if (selectedBank.toPublic) {
            areaLayout.setVisibility(View.VISIBLE);
            branchLayout.setVisibility(View.VISIBLE);
          } else {
            areaLayout.setVisibility(View.GONE);
            branchLayout.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  private TextView smsTipsView;

  /**
   * The phone must have at least 7 characters, or substring throws. For "12345678901": tailLength
   * 8 gives head "123"; shownTailLength 4 gives tail "8901"; the tip shows "123****8901".
   */
  private void setupSmsTips() {
    String phone = AssetConstant.phoneNumber;
    int tailLength = phone.substring(3).length();
    String head = phone.substring(0, phone.length() - tailLength);
    int shownTailLength = phone.substring(7).length();
    String tail = phone.substring(phone.length() - shownTailLength);
    String finalPhone = head + "****" + tail;
    String smsTips = getResources().getString(R.string.asset_sms_send_tips);
    String tips = String.format(smsTips, finalPhone);
    smsTipsView.setText(tips);

    // The Handler is created on the main thread here, so the Timer's posts later update the views
    // on that thread.
    handler = new Handler();
    loadBankList();
  }

  private void requestSmsCode() {
    String phone = AssetConstant.phoneNumber;
    // Only failures reach the user, as a long toast; a successful captcha request is only logged.
    ZanAccount.getInstance().getApi(CaptchaAPI.class).fetchCaptcha(phone, "add_cash_account")
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
          }

          @Override
          public void onNext(Object o) {
            onCaptchaSent((Boolean) o);
          }

          public void onCaptchaSent(Boolean success) {
            Log.d(getClass().getSimpleName(), "onNext");
          }
        });
  }

  private EditText smsCodeEdit;

  /**
   * Checks run in order: bank, card number, account name, SMS code; the first one that fails shows
   * a toast and nothing is sent.
   */
  private void submitAddCard() {
    // While the "select bank" text is still visible, the spinner has not been shown, so no bank
    // counts as chosen.
    if (selectBankText.getVisibility() == View.VISIBLE || selectedBank == null) {
      Toast.makeText(getContext(), "\u8bf7\u9009\u62e9\u5f00\u6237\u884c", Toast.LENGTH_LONG).show();
      return;
    }

//    根据选中的bank获取银行ID
    int bankId = selectedBank.id;

    // The card field shows the number with spaces; they are removed before it is checked and sent.
    String bankCardNo = accountNoEdit.getTextWithoutSpace();
    if (TextUtils.isEmpty(bankCardNo)) {
      Toast.makeText(getContext(), "\u8bf7\u8f93\u5165\u8d26\u6237", Toast.LENGTH_LONG).show();
      return;
    }

    String accountName = accountNameEdit.getText().toString();
    if (TextUtils.isEmpty(accountName)) {
      Toast.makeText(getContext(), "\u8bf7\u8f93\u5165\u8d26\u6237\u540d\u79f0", Toast.LENGTH_LONG).show();
      return;
    }

    int bankAreaCode = 0;
    String bankBranchName = "";
    // Branch name and area code are sent only for banks with toPublic set; otherwise they stay ""
    // and 0.
    if (selectedBank.toPublic) {
      bankBranchName = branchDetailEdit.getText().toString();

      bankAreaCode = (int) areaSpinners.getAreaId();
    }

    String smsCode = smsCodeEdit.getText().toString();
    if (TextUtils.isEmpty(smsCode)) {
      Toast.makeText(getContext(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_LONG).show();
      return;
    }
    // Long.parseLong throws NumberFormatException if the code holds anything other than an
    // optional sign and digits.
    long captchaCode = Long.parseLong(smsCode);

    // The progress indicator is hidden in both onError and onAddSuccess.
    showProgress();
    int accountType = accountType();
    String phone = AssetConstant.phoneNumber;
    AssetTask task = new AssetTask();
    task.addCompanyBankCard(AssetConstant.shopId, accountType, accountName, bankCardNo, bankId,
        captchaCode, bankBranchName, bankAreaCode, phone)
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            hideProgress();

            // If the result arrives after the fragment is hidden or detached, only a log line is
            // written and no toast is shown.
            if (!isVisible()) {
              Log.d(getClass().getSimpleName(), "is NOT Visible");
              return;
            }

            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
          }

          @Override
          public void onNext(Object o) {
            onAddSuccess((AddCompanyBankCardResult) o);
          }

          public void onAddSuccess(AddCompanyBankCardResult result) {
            hideProgress();

            if (!isVisible()) {
              Log.d(getClass().getSimpleName(), "is NOT Visible");
              return;
            }
            Log.d(getClass().getSimpleName(), "onNext");
            // The callback runs only after a visible success, so the parent's route is set once
            // the card has actually been added.
            if (addCardAction != null) {
              addCardAction.onAddBankCard();
            }
          }
        });
  }

  /**
   * Starts at 59 but is set to 60 on each SMS tap before the timer starts, so the first tick shows
   * "60s".
   */
  private int countdown = 59;
  private Task timerTask;
  private Timer timer;
  private Handler handler;

  /**
   * Shows progress, then fills the spinner once the request returns. On success the placeholder
   * text is hidden and the spinner is shown, which is what lets submitAddCard accept a bank.
   */
  private void loadBankList() {
    showProgress();
    AssetTask assetTask = new AssetTask();
    assetTask.listSupportBanks().subscribe(new Subscriber() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        hideProgress();
        if (!isVisible()) {
          Log.d(getClass().getSimpleName(), "is NOT Visible");
          return;
        }
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
      }

      @Override
      public void onNext(Object o) {
        onBankListLoaded((List<GetSupportBankListResult>) o);
      }

      public void onBankListLoaded(List<GetSupportBankListResult> bankListIn) {
        hideProgress();
        if (!isVisible()) {
          Log.d(getClass().getSimpleName(), "is NOT Visible");
          return;
        }
        Log.d(getClass().getSimpleName(), "onNext");
        bankList = bankListIn;
        MyAdapter adapter = new MyAdapter(bankListIn);
        bankSpinner.setAdapter(adapter);
        selectBankText.setVisibility(View.INVISIBLE);
        bankSpinner.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Clears timer, task and handler so that a later SMS tap passes the timer == null check and
   * starts a new countdown.
   */
  private void cancelTimers() {

    Log.d(getClass().getSimpleName(), "cancel ");
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    if (handler != null) {
      handler = null;
    }
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.btn_add_card) {
      submitAddCard();
    } else if (viewId == R.id.tv_select_bank) {
      selectBankText.setVisibility(View.INVISIBLE);
      bankSpinner.setVisibility(View.VISIBLE);
    } else if (viewId == R.id.tv_get_sms_code && timer == null) {
      handler = new Handler();
      countdown = 60;

      timer = new Timer();
      timerTask = new Task();
      // First tick at delay 0, then one every 1000 ms: "60s", "59s" and so on until the 60-second
      // callback below stops it.
      timer.schedule(timerTask, 0, 1000);

      getSmsCodeView.setTextColor(getResources().getColor(R.color.c_FF666666));
      // After 60 seconds the timers stop and the button text and colour are restored, as long as
      // the fragment is still added (also while another page hides it).
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // isAdded, not isVisible, so the reset also happens while another page hides this
          // fragment, but not after it has been removed.
          if (isAdded()) {
            Log.d(getClass().getSimpleName(), "cancel after 1 min ");
            cancelTimers();
            getSmsCodeView.setText(getResources().getString(R.string.asset_get_sim_code));
            getSmsCodeView.setTextColor(getResources().getColor(R.color.c_FF1D90F4));
          }
        }
      }, 60 * 1000);

      // The captcha is requested after the countdown is set up, so the button is already locked
      // while the request is in flight.
      requestSmsCode();
    }
  }

  /**
   * Stops the Timer thread so it does not keep posting countdown ticks after the fragment is
   * destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    cancelTimers();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // setupSmsTips must run after initViews because it writes into smsTipsView, and it also
    // creates the Handler and starts loading the banks.
    initViews(view);
    setupSmsTips();
    setupBankSpinner();
  }

  /**
   * Runs on the Timer's background thread, so the text change is posted to the Handler instead of
   * touching the view directly.
   */
  public class Task extends TimerTask {

    @Override
    public void run() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Post-decrement: the current value is shown, then countdown drops by one for the next
          // tick.
          getSmsCodeView.setText(countdown-- + "s");
        }
      });
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_asset_add_company_bank_card;
  }

  /** The account type the card is added as: 1, a company account. */
  int accountType() {
    return 1;
  }

  /**
   * Spinner adapter that shows each bank's name from the list it was built with.
   */
  private class MyAdapter extends BaseAdapter {

    List<GetSupportBankListResult> bankItems;

    public MyAdapter(List<GetSupportBankListResult> bankItems) {
      this.bankItems = bankItems;
    }

    @Override
    public int getCount() {
      // A null list gives an empty spinner instead of an exception.
      return bankItems == null ? 0 : bankItems.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      // A row is inflated only when there is no view to recycle; its ViewHolder is kept in the tag
      // so findViewById runs once per row view.
      if (convertView == null) {
        convertView = View.inflate(getContext().getApplicationContext(), R.layout.item_bank_select,
            null);
        convertView.setTag(new ViewHolder(convertView));
      }
      GetSupportBankListResult bankInfo = bankItems.get(position);
      ViewHolder viewHolder = (ViewHolder) convertView.getTag();
      viewHolder.nameText.setText(bankInfo.name);
      return convertView;
    }

    class ViewHolder {

      View itemView;
      TextView nameText;

      ViewHolder(View itemViewIn) {
        itemView = itemViewIn;
        nameText = (TextView) itemViewIn.findViewById(R.id.tv_name);
      }
    }
  }
}
