/*
 * Lets the user pick a supported bank, enter a card number and account name, request an SMS code,
 * and save the card. onViewCreated binds the views, prefills them from editingBank (read from the
 * "edit_card" argument) and starts loading the supported bank list. The list handler fills the
 * spinner and, when editing, selects the card's bank. Tapping the code link starts a
 * once-per-second countdown on a Timer, posted to the main thread through handler, schedules a
 * 60-second stop and then requests the code. Saving validates the inputs and sends the update; on
 * success it hands a route back through setBundle and removes the fragment.
 */
package com.youzan.retail.asset.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.api.CaptchaAPI;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.EditBankCardResult;
import com.youzan.retail.asset.bo.GetBankListResult;
import com.youzan.retail.asset.bo.GetSupportBankListResult;
import com.youzan.retail.asset.constant.AssetConstant;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.asset.views.BankCardNumEditText;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.router.annotation.Nav;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

@Nav
public class AssetEditBankCardFragment extends AbsBarFragment implements View.OnClickListener {
    private Spinner bankSpinner;
    private BankCardNumEditText bankCardNumInput;
    private EditText bankNameInput;
    private EditText smsCodeInput;
    private TextView simCodeView;
    private TextView smsTipsView;
    private Button saveButton;

    /**
     * Null until the bank list request returns. The spinner adapter is built from this same list,
     * so spinner positions index straight into it.
     */
    private List<GetSupportBankListResult> supportedBanks;
    GetBankListResult.BankBean editingBank;   //编辑行为不为空，新建时为空
    /**
     * The bank the save sends. It is set to the first bank when the list loads, then changed by
     * the spinner listener or by the editing-card match.
     */
    private GetSupportBankListResult selectedBank;
    /**
     * Seconds shown by the countdown. onClick resets it to 60 before each run, and each tick shows
     * the value and then decrements it.
     */
    private int countdownSeconds = 59;
    /**
     * Created on the main thread in initData and again in onClick, so Task can post its UI updates
     * through it. stopCountdown sets it back to null.
     */
    private Handler handler;
    /**
     * Non-null while a countdown runs. onClick checks it so that taps on the code link are ignored
     * until stopCountdown clears it.
     */
    private Timer countdownTimer;
    private Task countdownTask;

    private void bindViews(View view){
        bankSpinner = (Spinner)view.findViewById(R.id.sp_select_bank);
        bankCardNumInput = (BankCardNumEditText)view.findViewById(R.id.tv_bank_no);
        bankNameInput = (EditText)view.findViewById(R.id.tv_bank_name);
        simCodeView = (TextView)view.findViewById(R.id.tv_get_sim_code);
        simCodeView.setOnClickListener(this);
        smsCodeInput = (EditText)view.findViewById(R.id.et_sms_code);
        saveButton = (Button)view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        smsTipsView = (TextView)view.findViewById(R.id.tv_sms_tips);
    }

    /**
     * Runs after bindViews because it writes into the bound inputs and the tips view. Its last
     * step starts the asynchronous bank list load.
     */
    private void initData(){
        handler = new Handler();
        if (editingBank != null){
            bankCardNumInput.setText(editingBank.accountNo);
            bankNameInput.setText(editingBank.accountName);
        }
        // endIndex always works out to 3, so the masked text is the first three characters, four
        // asterisks, then everything from index 7 on. An 11-digit number therefore shows its first
        // three and last four digits. The number needs at least 7 characters for substring(7).
        String phone = AssetConstant.phoneNumber;
        String phoneWithoutCC = phone.substring(3);
        int endIndex = phone.length() - phoneWithoutCC.length();
        phone = phone.substring(0, endIndex) + "****" + phone.substring(7);

        String tips = getResources().getString(R.string.asset_sms_send_tips);
        smsTipsView.setText(String.format(tips, phone));
        loadSupportedBanks();
    }

    private void setupSpinner(){
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores selection events that arrive before the list does. Once the list exists,
                // position maps directly because the adapter wraps supportedBanks.
                if (supportedBanks != null){
                    selectedBank = supportedBanks.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests a captcha for the stored phone number with the fixed "add_cash_account" string. A
     * successful result is only logged, and an error shows its message in a toast. The countdown
     * started in onClick keeps running whatever the outcome.
     */
    private void sendSmsCode(){
        String mobile = AssetConstant.phoneNumber;
        ZanAccount.getInstance().getApi(CaptchaAPI.class).fetchCaptcha(mobile, "add_cash_account")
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
                        handleCaptchaSent((Boolean) o);
                    }

                    public void handleCaptchaSent(Boolean result){
                        Log.d(getClass().getSimpleName(), "onNext");
                    }
                });
    }

    /**
     * Cancels the Timer and its task and nulls both, so the next tap on the code link can start a
     * fresh countdown; it also drops handler. Called from the one-minute runnable and from
     * onDestroy.
     */
    private void stopCountdown(){
        Log.d(getClass().getSimpleName(), "cancel ");
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (null != countdownTask) {
            countdownTask.cancel();
            countdownTask = null;
        }
        handler = null;
    }

    /**
     * Checks the inputs in order: bank, card number, account name, then SMS code. Each empty field
     * shows its own toast and stops the save before any request.
     */
    private void saveBankCard(){
        if (selectedBank == null){
            Toast.makeText(getContext(), "请选择开户行", Toast.LENGTH_LONG).show();
            return;
        }
        long bankId = selectedBank.id;
        String cardNo = bankCardNumInput.getTextWithoutSpace();
        if (TextUtils.isEmpty(cardNo)){
            Toast.makeText(getContext(), "请输入账户", Toast.LENGTH_LONG).show();
            return;
        }
        String bankName = bankNameInput.getText().toString();
        if (TextUtils.isEmpty(bankName)){
            Toast.makeText(getContext(), "请输入账户名称", Toast.LENGTH_LONG).show();
            return;
        }
        String smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(smsCode)){
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }
        // The SMS code must be all digits, since Long.parseLong reads it here, before the progress
        // indicator is shown.
        long code = Long.parseLong(smsCode);
        showProgress();

        String phoneNumber = AssetConstant.phoneNumber;
        // Account type, branch name, id and region come from editingBank, so the save relies on a
        // card received under "edit_card"; accountType, id and regionId are parsed from strings.
        // The account name and card number come from the inputs, and the bank id comes from
        // selectedBank.
        new AssetTask().updateBankCard(
                AssetConstant.shopId,
                Integer.parseInt(editingBank.accountType),
                editingBank.branchName,
                bankName,
                Integer.parseInt(editingBank.id),
                cardNo,
                0L,
                Long.parseLong(editingBank.regionId),
                bankId,
                code,
                phoneNumber)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden either way; the toast is shown only while the
                        // fragment is visible.
                        hideProgress();
                        if (isVisible()) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Log.d(getClass().getSimpleName(), "is NOT Visible");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSaveResult((EditBankCardResult) o);
                    }

                    // While the fragment is visible it shows a toast, hands back a bundle routing
                    // to "//asset/select_bank_cards" with router flag 1, then removes itself. When
                    // not visible it only logs and stays.
                    public void handleSaveResult(EditBankCardResult result){
                        Log.d(getClass().getSimpleName(), "error");
                        hideProgress();
                        if (isVisible()) {
                            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_LONG).show();
                            Bundle bundle = new Bundle();
                            bundle.putString("TO_DETAIL_ROUTER", "//asset/select_bank_cards");
                            bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
                            setBundle(bundle);
                            removeSelf();
                        } else {
                            Log.d(getClass().getSimpleName(), "is NOT Visible");
                        }
                    }
                });
    }

    private void loadSupportedBanks(){
        showProgress();
        new AssetTask().listSupportBanks().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                if (isVisible()) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Log.d(getClass().getSimpleName(), "is NOT Visible");
                }
            }

            @Override
            public void onNext(Object o) {
                handleBankList((List<GetSupportBankListResult>)o);
            }

            // Needs a non-empty list, since element 0 becomes the default selectedBank; this also
            // lets a save work without waiting for the spinner callback. When editing, the card's
            // registerBank string is parsed and compared with each bank id. The first match is
            // selected in the spinner, and with no match the first bank stays selected.
            public void handleBankList(List<GetSupportBankListResult> list){
                hideProgress();
                if (isVisible()) {
                    Log.d(getClass().getSimpleName(), "onNext");
                    supportedBanks = list;
                    selectedBank = supportedBanks.get(0);
                    MyAdapter adapter = new MyAdapter(list);
                    bankSpinner.setAdapter(adapter);
                    //编辑状态
                    if (editingBank != null) {
                        for (int pos = 0; pos < supportedBanks.size(); pos++) {
                            GetSupportBankListResult bank = supportedBanks.get(pos);
                            if (bank.id == Integer.parseInt(editingBank.registerBank)) {
                                bankSpinner.setSelection(pos);
                                selectedBank = bank;
                                break;
                            }
                        }
                    }

                } else {
                    Log.d(getClass().getSimpleName(), "is NOT Visible");
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_asset_edit_bank_card;
    }

    @Override
    public void onBundleReceived(@NonNull Bundle arguments) {
        super.onBundleReceived(arguments);
        // The card to edit, or null when none is passed. initData and handleBankList read it to
        // prefill the inputs and the bank.
        editingBank = arguments.getParcelable("edit_card");
    }

    @Override
    protected String getTitle() {
        return getString(R.string.asset_edit_bank_card);
    }

    @Override
    public void onClick(View source) {
        int id = source.getId();
        // The countdownTimer check makes taps during a running countdown do nothing.
        if (id == R.id.tv_get_sim_code) {
            if (countdownTimer == null)  {
                // A fresh Handler is needed because stopCountdown leaves the field null; both Task
                // and the delayed runnable post through it.
                handler = new Handler();
                countdownSeconds = 60;
                countdownTimer = new Timer();
                countdownTask = new Task();
                // With delay 0 and period 1000 ms, the first tick shows "60s" at once and each
                // later second shows one less, until the runnable below stops the timer after
                // 60000 ms.
                countdownTimer.schedule(countdownTask, 0, 1000);
                simCodeView.setTextColor(getResources().getColor(R.color.c_FF666666));
                //一分钟后停止倒计时并恢复获取验证码按钮
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(getClass().getSimpleName(), "cancel after 1 min ");
                        // The runnable can fire after the fragment is detached, so isAdded gates
                        // the resource lookups and view updates.
                        if (isAdded()) {
                            stopCountdown();
                            simCodeView.setText(getResources().getString(R.string.asset_get_sim_code));
                            simCodeView.setTextColor(getResources().getColor(R.color.c_FF1D90F4));
                        }
                    }
                }, 60000);
                // The code request goes out only after the countdown has started.
                sendSmsCode();
            }
        } else if (id == R.id.btn_save) {
            saveBankCard();
        }
    }

    /**
     * Runs on the Timer's own thread, so the text change is posted to handler to run on the main
     * thread. The post-decrement shows the current count and then lowers it.
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    simCodeView.setText(countdownSeconds -- + "s");
                }
            });
        }
    }

    /**
     * Spinner adapter that shows each bank's name. The selection logic reads supportedBanks by
     * position, not getItem or getItemId.
     */
    private class MyAdapter extends BaseAdapter{
        List<GetSupportBankListResult> items;
        public MyAdapter(List<GetSupportBankListResult> list){
            items = list;
        }
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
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
            ViewHolder holder = null;
            View view = convertView;
            //改进adapter的效率，复用convertView
            if(convertView == null){
                view = View.inflate(getContext().getApplicationContext(), R.layout.item_bank_select, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            GetSupportBankListResult data = items.get(position);
            holder = (ViewHolder)view.getTag();
            holder.nameView.setText(data.name);
            return view;
        }

        class ViewHolder{
            View itemView;
            TextView nameView;
            ViewHolder(View view){
                itemView = view;
                nameView = (TextView)itemView.findViewById(R.id.tv_name);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        setupSpinner();
    }
}
