/*
 * Implements the SMS code step for two flows, chosen by the "entryType" extra: "register" and
 * "forgotPwd". onCreate reads the extras first, then calls initViews, setupNavBar and
 * setupListeners in that order, because the last two use the views that initViews finds. Tapping
 * the get-code button starts a 60-second countdown and asks the account API to send a code for the
 * current phone and country code. Tapping next checks that both fields are filled, verifies the
 * code, and on success routes to the register or reset-password screen with the entered values.
 * Picking a country opens the country list for a result and stores the returned name and code in
 * country and countryCode, which later requests use.
 */
package com.youzan.retail.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.api.CaptchaAPI;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.account.R;
import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.NavBar;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Observable;
import rx.Subscriber;

/**
 * 验证 - 输入手机号界面
 */
@Nav
public class AccountSmsVerifyActivity extends AbsBaseActivity
        implements View.OnClickListener, NavBar.BarListener {
    /**
     * Shows the country name and dial code joined with no separator, e.g. "中国+86".
     */
    private TextView countryText;
    private TextView nextButton;
    private RelativeLayout countryCodeLayout;
    private EditText accountInput;
    private EditText smsCodeInput;
    private TextView getCodeButton;
    /**
     * Non-null only while a countdown is running; onClick uses this to ignore repeated taps on the
     * get-code button.
     */
    CountDownTimer countDownTimer;
    private View phoneLine, captchaLine;
    /**
     * These defaults are overwritten in onCreate by the launching intent's extras. Each default
     * is kept if the caller did not pass that extra.
     */
    String country = "中国", countryCode = "+86";
    private NavBar navBar;
    /**
     * Used only in the "forgotPwd" flow, to prefill the phone field.
     */
    String phoneNum;
    /**
     * Compared against "register" and "forgotPwd" to pick the nav bar title, the captcha request
     * API, the verify API and the next route.
     */
    String entryType;


    @Override
    protected int getContentLayoutId() {
        return R.layout.account_sms_verify;
    }

    /**
     * The next button starts at half alpha; updateNextButton sets its real enabled state after the
     * first edit of either field.
     */
    private void setupListeners() {
        nextButton.setAlpha(0.5F);
        accountInput.addTextChangedListener(new PhoneTextWatcher());
        // On focus the underline returns to the normal color; on losing focus an invalid number
        // turns it red and shows a toast.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneLine.setBackgroundColor(getResources().getColor(R.color.line_item));
                } else {
                    if (!isPhoneValid()) {
                        phoneLine.setBackgroundColor(getResources().getColor(R.color.red));
                        ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
                    }
                }
            }
        });

        smsCodeInput.addTextChangedListener(new CaptchaTextWatcher());
        // Same focus pattern as the phone field, with the captcha check instead.
        smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    captchaLine.setBackgroundColor(getResources().getColor(R.color.line_item));
                } else {
                    if (!isCaptchaValid()) {
                        captchaLine.setBackgroundColor(getResources().getColor(R.color.red));
                        ToastUtil.show(getApplicationContext(), "验证码不可以为空");
                    }
                }
            }
        });
    }

    /**
     * The exact 11-character rule applies only to "+86"; any other code only needs a non-empty
     * number. Example: "1380013800" (10 chars) is invalid with "+86" but valid with "+852".
     */
    private boolean isPhoneValid() {
        final String phone = accountInput.getText().toString();
        return !(phone.length() == 0 || (countryCode.equals("+86") && phone.length() != 11));
    }

    private boolean isCaptchaValid() {
        final String captcha = smsCodeInput.getText().toString();
        return !TextUtils.isEmpty(captcha);
    }

    /**
     * Called by both text watchers after every edit, so the button tracks the validity of both
     * fields together.
     */
    private void updateNextButton() {
        if (isPhoneValid() && isCaptchaValid()) {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1);
        } else {
            nextButton.setAlpha(0.5F);
            nextButton.setEnabled(false);
        }
    }

    /**
     * In "forgotPwd" the phone number and country label are prefilled from the extras. Needs
     * initViews to have run, since it uses accountInput, countryText and navBar.
     */
    private void setupNavBar() {
        if ("forgotPwd".equals(entryType)) {
            accountInput.setText(phoneNum);
            if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(countryCode)) {
                countryText.setText(country + countryCode);
            }
        }
        navBar.getBackView().setVisibility(View.VISIBLE);
        navBar.getBackTV().setText("立即登录");
        if ("register".equals(entryType)) {
            navBar.getTitleTV().setText(R.string.account_register);
        } else if ("forgotPwd".equals(entryType)) {
            navBar.getTitleTV().setText(R.string.account_set_new_pwd);

        }
        navBar.setBarListener(this);
    }


    /**
     * Checks only that both fields are non-empty, not the length rule from isPhoneValid. Then it
     * calls the verify API for the current flow; errors show their message as a toast. Each value
     * the API emits triggers navigation to the next screen.
     */
    private void verifyCaptcha() {
        final String phone = accountInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }

        final String captcha = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.show(this, "请输入验证码");
            return;
        }
        CaptchaAPI api = ZanAccount.getInstance().getApi(CaptchaAPI.class);
        // The register verification sends the country code; the register screen receives only the
        // phone.
        if (this.entryType.equals("register")) {
            api.verifySignUpCaptcha(phone, captcha, countryCode)
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show(AccountSmsVerifyActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(Boolean verifyResult) {
                            new Navigator.Builder(AccountSmsVerifyActivity.this)
                                    .putStringExtra("phone", phone)
                                    .build()
                                    .navigateTo("//account/register");
                        }
                    });
        } else if ("forgotPwd".equals(entryType)) {
            // The reset verification uses the purpose "reset_account_passwd" and no country code.
            // The reset screen gets country code, phone and captcha, so it can finish the reset
            // with the same values.
            api.verifyCaptcha(phone, captcha, "reset_account_passwd")
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show(AccountSmsVerifyActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(Boolean verifyResult) {
                            new Navigator.Builder(AccountSmsVerifyActivity.this)
                                    .putStringExtra("countryCode", countryCode)
                                    .putStringExtra("phone", phone)
                                    .putStringExtra("captcha", captcha)
                                    .build()
                                    .navigateTo("//account/forget_pwd");
                        }
                    });
        }

    }

    /**
     * Chooses the sign-up request or the reset request (purpose "reset_account_passwd"); both send
     * countryCode. A success is only logged, and an error's message is shown as a toast.
     */
    private void requestCaptcha() {
        final String phone = accountInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }
        CaptchaAPI api = ZanAccount.getInstance().getApi(CaptchaAPI.class);
        Observable<Boolean> apiCall = null;
        if (entryType.equals("register")) {
            apiCall = api.signUpCaptcha(phone, countryCode);
        } else if ("forgotPwd".equals(entryType)) {
            apiCall = api.fetchCaptcha(phone, "reset_account_passwd", countryCode);
        }
        apiCall.subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(AccountSmsVerifyActivity.this, e.getMessage());
            }

            @Override
            public void onNext(Boolean requestResult) {
                Log.debug(this.getClass().getSimpleName(), "onNext");
            }
        });
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onNavBackClick() {
        finish();
    }

    @Override
    public void onMenuClick() {

    }

    /**
     * Registers this activity as the click handler for the next button, the country row and the
     * get-code button; onClick tells them apart by view id.
     */
    public void initViews() {
        countryText = (TextView) findViewById(R.id.tv_country);
        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        countryCodeLayout = (RelativeLayout) findViewById(R.id.rl_country_code);
        countryCodeLayout.setOnClickListener(this);
        accountInput = (EditText) findViewById(R.id.et_account);
        smsCodeInput = (EditText) findViewById(R.id.et_sms_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_vcode);
        getCodeButton.setOnClickListener(this);
        phoneLine = findViewById(R.id.phoneNumLine);
        captchaLine = findViewById(R.id.captchaLine);
        navBar = (NavBar) findViewById(R.id.nav_bar);
    }

    /**
     * Request code 2 matches the navigateToForResult call in onClick. Only RESULT_OK updates the
     * country. The name and code are read under the fragment's keys, which is where
     * CountryCodeListActivity puts them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    country = data.getStringExtra(CountryCodeListFragment.SELECTED_COUNTRY_NAME);
                    countryCode = data.getStringExtra(CountryCodeListFragment.SELECTED_COUNTRY_CODE);
                    countryText.setText(country + countryCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // resource ids of a library module are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.btn_next) {
            verifyCaptcha();
        } else if (id == R.id.rl_country_code) {
            // The current selection is passed under keys equal to the fragment's
            // SELECTED_COUNTRY_CODE/NAME values, so the list can mark it; the 2 ties the result
            // back to onActivityResult.
            new Navigator.Builder(this)
                    .putStringExtra("selected_country_code", countryCode)
                    .putStringExtra("selected_country_name", country)
                    .build()
                    .navigateToForResult("//account/country_code", 2);
        } else if (id == R.id.tv_get_vcode) {
            // The empty-phone check runs before the timer is created, so an empty field never
            // starts a countdown.
            final String phone = accountInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(this, "请输入手机号");
                return;
            }
            // While a countdown exists, further taps do nothing.
            if (countDownTimer == null) {
                // 60000 ms in total with a tick every 1000 ms. onTick shows whole seconds by
                // integer division, e.g. 59400 ms gives "59s".
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onFinish() {
                        // Setting the field to null lets the next tap create a new timer; the
                        // label, text color and blue stroke are then restored.
                        countDownTimer.cancel();
                        countDownTimer = null;
                        getCodeButton.setText(getResources().getString(R.string.common_get_sms_code));
                        getCodeButton.setTextColor(getResources().getColor(R.color.theme_base));
                        getCodeButton.setBackgroundResource(R.drawable.account_blue_stroke);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCodeButton.setText(millisUntilFinished / 1000 + "s");
                    }

                };
                countDownTimer.start();
                // The button turns gray for the countdown.
                getCodeButton.setTextColor(getResources().getColor(R.color.text_tip));
                getCodeButton.setBackgroundResource(R.drawable.account_gray_stroke);
                // The request is sent after the countdown starts. If it fails, the error toast
                // appears but the countdown still runs to the end.
                requestCaptcha();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            entryType = mIntent.getStringExtra("entryType");
            phoneNum = mIntent.getStringExtra("phoneNum");
            if (mIntent.getStringExtra("country") != null) {
                country = mIntent.getStringExtra("country");
            }
            if (mIntent.getStringExtra("countryCode") != null) {
                countryCode = mIntent.getStringExtra("countryCode");
            }
        }
        // The order matters: setupNavBar and setupListeners need the views that initViews binds.
        this.initViews();
        this.setupNavBar();
        this.setupListeners();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Runs for each view the activity's inflater creates, so the same title is set repeatedly.
        setTitle("获取验证码");
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only afterTextChanged does work: it re-evaluates the next button after each edit of the
     * phone field.
     */
    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }

    }

    /**
     * Same as PhoneTextWatcher, but for the SMS code field.
     */
    class CaptchaTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }

    }

}
