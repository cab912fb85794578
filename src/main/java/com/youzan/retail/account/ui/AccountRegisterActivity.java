/*
 * Signs up a new account from a nick name and password for a phone handed in by the starting
 * intent. onCreate reads the phone and wires the submit button; register checks the nick name,
 * disables the button and calls the account library's signUp. On failure it re-enables the button
 * and shows the error; on success it restarts the app task at the relogin route.
 */
package com.youzan.retail.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.api.AccountAPI;
import com.youzan.retail.account.R;
import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.ClearableEditText;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Subscriber;

/**
 * 注册账号：the SMS screen hands on the verified phone ("phone"); a nick name and a password sign
 * the account up, then sign-in starts anew with it.
 */
@Nav
public class AccountRegisterActivity extends AbsBaseActivity implements View.OnClickListener {

    private ClearableEditText nicknameInput;
    private ClearableEditText pwdInput;
    private String phone;

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_register);
        // Null when the starting intent lacks the "phone" extra; it goes to signUp as is.
        phone = getIntent().getStringExtra("phone");
        nicknameInput = (ClearableEditText) findViewById(R.id.nickname);
        pwdInput = (ClearableEditText) findViewById(R.id.pwd);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            register();
        }
    }

    /**
     * The account library checks the password (8 to 20 letters and digits) before anything is
     * sent; its message, or the server's, is shown when the sign-up fails.
     */
    private void register() {
        // Only the nick name is trimmed; the password is sent exactly as typed.
        String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show(this, R.string.account_register_nickname_hint);
            return;
        }
        final TextView submit = (TextView) findViewById(R.id.submit);
        // Disabled while the request runs so a second tap cannot send a second sign-up; only
        // onError turns it back on, so after success it stays off as the screen is left.
        submit.setEnabled(false);
        // No scheduler is set here, so the callbacks run on whichever thread the account library's
        // observable delivers on.
        ZanAccount.getInstance().getApi(AccountAPI.class)
                .signUp(phone, pwdInput.getText().toString(), nickname, null)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        submit.setEnabled(true);
                        ToastUtil.show(AccountRegisterActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Long userId) {
                        // The returned user id is not kept; only the toast and the navigation
                        // follow.
                        ToastUtil.show(AccountRegisterActivity.this, R.string.account_register_done);
                        // The application context with NEW_TASK and CLEAR_TASK replaces the whole
                        // activity stack, this screen included, so back cannot return to
                        // registration.
                        new Navigator.Builder(getApplicationContext())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .build().navigateTo("//account/relogin");
                    }
                });
    }
}
