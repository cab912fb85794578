/*
 * Screen where the user sets a new password using the country code, phone and captcha passed in
 * its intent extras. onCreate binds views, reads those extras and attaches listeners. Text
 * watchers keep the submit button dimmed until both fields hold text, and losing focus on an empty
 * field turns its underline red. Submitting validates locally, then sends the reset through
 * AccountTask; status 0 opens the relogin route in a fresh task, while any other status or an
 * error shows a toast. The back arrow asks for confirmation before leaving.
 */
package com.youzan.retail.account.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.account.R;
import com.youzan.retail.account.http.AccountTask;
import com.youzan.retail.account.http.response.ForgetPwdResponse;
import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.ClearableEditText;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Subscriber;

/**
 * 设置新密码页面
 */
@Nav
public class AccountForgetPwdActivity extends AbsBaseActivity
        implements View.OnClickListener {

    private ClearableEditText pwdInput;
    private ClearableEditText confirmPwdInput;
    private TextView submitButton;
    private View pwdLine;
    private View confirmPwdLine;

    /**
     * Filled by readIntentExtras; each stays null when its extra is missing and is then sent as
     * null.
     */
    private String countryCode;
    private String loginPhone;
    private String captchaCode;

    /**
     * 密码规则：8-20位，只能由数字和字母组成，且不能全为数字或全为字母
     */
    String passwordPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";

    private void readIntentExtras() {
        if (getIntent() != null) {
            countryCode = getIntent().getStringExtra("countryCode");
            loginPhone = getIntent().getStringExtra("phone");
            captchaCode = getIntent().getStringExtra("captcha");
        }
    }

    /**
     * Must run after initViews, because every step here dereferences view fields that initViews
     * assigns.
     */
    private void bindListeners() {

        // 禁用按钮
        submitButton.setAlpha(0.5f);
        // Each field gets its own watcher, but both call the same update, so typing in either
        // field re-evaluates both.
        pwdInput.addTextChangedListener(new MyTextWatcher());
        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus resets the underline to the normal color, clearing any earlier
                // red.
                if (hasFocus) {
                    pwdLine.setBackgroundColor(getResources()
                            .getColor(R.color.line_item));
                } else {
                    // A filled field keeps its current color, so leaving it with text never turns
                    // it red.
                    if (!isPwdFilled()) {
                        pwdLine.setBackgroundColor(getResources()
                                .getColor(R.color.red));
                    }
                }
            }
        });

        confirmPwdInput.addTextChangedListener(new MyTextWatcher());
        confirmPwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmPwdLine.setBackgroundColor(getResources()
                            .getColor(R.color.line_item));
                } else {
                    if (!isConfirmPwdFilled()) {
                        confirmPwdLine.setBackgroundColor(getResources()
                                .getColor(R.color.red));
                    }
                }
            }
        });

        // Replaces the toolbar navigation action, so the back arrow asks before finishing instead
        // of closing at once.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirmDialog();
            }
        });
    }

    private void showExitConfirmDialog() {
        // Cancelable, so tapping outside the dialog or pressing back dismisses it and keeps the
        // user on the page; only OK finishes the activity.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setTitle(R.string.hint)
                .setMessage("修改密码未完成，是否退出?")
                .show();
    }

    /**
     * Checks only for empty text, so whitespace-only input counts as filled.
     */
    private boolean isPwdFilled() {
        return !TextUtils.isEmpty(pwdInput.getText().toString());
    }

    private boolean isConfirmPwdFilled() {
        return !TextUtils.isEmpty(confirmPwdInput.getText().toString());
    }

    /**
     * Only afterTextChanged acts; the other two callbacks do nothing.
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButtonState();
        }
    }

    /**
     * Runs after every edit in either field; both fields must be non-empty to enable the button
     * and show it at full opacity.
     */
    private void updateSubmitButtonState() {
        if (isConfirmPwdFilled() && isPwdFilled()) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1f);
        } else {
            submitButton.setAlpha(0.5f);
            submitButton.setEnabled(false);
        }
    }

    /**
     * Checks run in order and only the first failure is shown. For example, abcdefgh with a
     * different confirmation reports the pattern error, not the mismatch.
     */
    private void submitNewPassword() {
        String pwd = pwdInput.getText().toString();
        String confirmPwd = confirmPwdInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, "请输入密码");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.show(this, "请再次输入密码");
        } else if (!pwd.matches(passwordPattern)) {
            ToastUtil.show(this, "密码必须是8-20位数字字母的组合");
        } else if (!confirmPwd.equals(pwd)) {
            ToastUtil.show(this, "两次输入的密码不一致");
        } else {

            // Only pwd is passed; AccountTask encrypts it before sending.
            new AccountTask().resetPassword(countryCode, loginPhone, captchaCode, pwd).subscribe(new Subscriber<ForgetPwdResponse>() {
                // This is not an Rx callback; onNext hands the single reply here.
                public void handleResponse(ForgetPwdResponse forgetPwdResponse) {

                    // Status 0 is the only code treated as success.
                    if (forgetPwdResponse.statusCode == 0) {
                        ToastUtil.show(AccountForgetPwdActivity.this, "已设置密码成功");
                        // The navigator starts from the application context, and an activity
                        // started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                        // CLEAR_TASK also drops this screen and the rest of the back stack.
                        new Navigator.Builder(getApplicationContext())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .build().navigateTo("//account/relogin");
                    } else {
                        ToastUtil.show(AccountForgetPwdActivity.this, "密码修改失败");
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any error in the request chain ends here and toasts the throwable's message;
                    // onNext is then not called.
                    ToastUtil.show(AccountForgetPwdActivity.this, e.getMessage());
                }

                @Override
                public void onNext(ForgetPwdResponse forgetPwdResponse) {
                    handleResponse(forgetPwdResponse);
                }
            });
        }
    }

    /**
     * The layout must contain the pwd, confirmPwd, submit, pwdLine and confirmPwdLine ids that
     * initViews looks up.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.account_set_new_pwd;
    }

    public void initViews() {
        pwdInput = (ClearableEditText) findViewById(R.id.pwd);
        confirmPwdInput = (ClearableEditText) findViewById(R.id.confirmPwd);
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        pwdLine = findViewById(R.id.pwdLine);
        confirmPwdLine = findViewById(R.id.confirmPwdLine);
    }

    /**
     * The id check limits the action to the submit button, the only view that registers this
     * listener here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            submitNewPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("设置新密码");
        // Order matters: super.onCreate provides the layout and initViews must precede
        // bindListeners, while the extras only need to be read before a submit.
        initViews();
        readIntentExtras();
        bindListeners();
    }
}
