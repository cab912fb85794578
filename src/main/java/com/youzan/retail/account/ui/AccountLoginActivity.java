/*
 * Lays out the sign-in form, fills in the last account used, and sends the account, password and
 * country code to LoginVM. The outcome comes back through the LiveData observed from onCreate: an
 * error shows as a toast, and success clears the stored shop and moves on to shop choice. The
 * country name and code start from string resources and change only through the country list's
 * result; both go with the sign-in and into the SMS screen's extras. Every route is opened through
 * the router, and a route it does not know shows a notice.
 */
package com.youzan.retail.account.ui;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.mobile.account.model.SignInModel;
import com.youzan.retail.account.R;
import com.youzan.retail.account.vm.LoginVM;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

/**
 * Sign-in: country code, account and password. A signed-in account goes on to choose its shop;
 * the SMS screen serves sign-up and a forgotten password, the country list picks the code.
 */
@Nav
public class AccountLoginActivity extends AbsBaseActivity implements View.OnClickListener {
    /** Request code of the country list, as AccountSmsVerifyActivity uses it. */
    private static final int REQUEST_COUNTRY_CODE = 2;

    private TextView countryText;
    private EditText accountInput;
    private EditText passwordInput;
    private View loginButton;
    /**
     * The name and code are kept apart from the text view because the code is sent on its own,
     * while the label shows both joined, name first.
     */
    String country;
    String countryCode;
    private LoginVM loginVM;

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_login;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        country = getString(R.string.account_login_default_country);
        countryCode = getString(R.string.account_login_default_country_code);
        countryText = (TextView) findViewById(R.id.tv_country);
        countryText.setText(country + countryCode);
        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.rl_country_code).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);

        // Only the account is filled in; the password never is.
        String lastAccount = RetailSettings.getString(RetailSettings.lastAccount);
        if (!TextUtils.isEmpty(lastAccount)) {
            accountInput.setText(lastAccount);
        }

        loginVM = ViewModelProviders.of(this).get(LoginVM.class);
        // The observer is tied to this activity's lifecycle, so a result that arrives while the
        // activity is stopped is delivered when it starts again.
        loginVM.getSignInResult().observe(this, new Observer<LiveResult<SignInModel>>() {
            @Override
            public void onChanged(@Nullable LiveResult<SignInModel> result) {
                // Any answer, error or success, re-enables the button that signIn disabled.
                loginButton.setEnabled(true);
                if (result == null) {
                    return;
                }
                if (result.getError() != null) {
                    ToastUtil.show(AccountLoginActivity.this, result.getError().getMessage());
                    return;
                }
                // A new sign-in has no shop chosen yet: the shop stored before is dropped, so the
                // choice enters whichever shop is touched, the one used before too.
                RetailSettings.setValue(RetailSettings.kdtId, (String) null);
                RetailSettings.setValue(RetailSettings.shopName, (String) null);
                RetailSettings.setValue(RetailSettings.shopPic, (String) null);
                // The login screen closes only when shop choice opened. If that route is missing,
                // the user stays here, already signed in.
                if (navigate(new Navigator.Builder(AccountLoginActivity.this), "//shop/choice_shop")) {
                    finish();
                }
            }
        });
    }

    private void signIn() {
        // The account is trimmed but the password is sent as typed, so spaces in the password
        // count.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(this, R.string.account_login_account_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, R.string.account_login_password_empty);
            return;
        }
        // The button stays disabled until the observer gets an answer, so one tap sends one
        // request.
        loginButton.setEnabled(false);
        loginVM.signIn(account, password, countryCode);
    }

    /**
     * Opens the SMS screen for sign-up ("register") or a forgotten password ("forgotPwd"), with
     * the extras that screen reads.
     */
    private void openSmsVerify(String entryType) {
        // The account typed so far goes along, trimmed, as the phone number so the SMS screen can
        // start from it. Whether the route opened is not used here.
        navigate(new Navigator.Builder(this)
                .putStringExtra("entryType", entryType)
                .putStringExtra("phoneNum", accountInput.getText().toString().trim())
                .putStringExtra("country", country)
                .putStringExtra("countryCode", countryCode), "//account/sms_verify");
    }

    /**
     * A route whose module is not in the app shows a notice instead; true when the screen opened.
     */
    private boolean navigate(Navigator.Builder builder, String route) {
        try {
            builder.build().navigateTo(route);
            return true;
        } catch (MappingNotFoundException e) {
            ToastUtil.show(this, R.string.account_route_missing);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            signIn();
        } else if (id == R.id.rl_country_code) {
            // The current choice goes along so the list can mark it, and the answer arrives in
            // onActivityResult under REQUEST_COUNTRY_CODE.
            try {
                new Navigator.Builder(this)
                        .putStringExtra("selected_country_code", countryCode)
                        .putStringExtra("selected_country_name", country)
                        .build()
                        .navigateToForResult("//account/country_code", REQUEST_COUNTRY_CODE);
            } catch (MappingNotFoundException e) {
                ToastUtil.show(this, R.string.account_route_missing);
            }
        } else if (id == R.id.tv_forget_pwd) {
            openSmsVerify("forgotPwd");
        } else if (id == R.id.tv_register) {
            openSmsVerify("register");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data changes the country; cancelling keeps the
        // current one.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            country = data.getStringExtra("selected_country_name");
            countryCode = data.getStringExtra("selected_country_code");
            countryText.setText(country + countryCode);
        }
    }
}
