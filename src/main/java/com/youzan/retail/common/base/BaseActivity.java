package com.youzan.retail.common.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Root of the app's activities. Fragments are shown in its containers through
 * {@link #getYzFragmentManager()}; {@code @BindView} fields and {@code @OnClick} methods are bound
 * when the content view is set.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private YzFragmentManager yzFragmentManager;

    public YzFragmentManager getYzFragmentManager() {
        if (yzFragmentManager == null) {
            yzFragmentManager = new YzFragmentManager(getSupportFragmentManager());
        }
        return yzFragmentManager;
    }

    private ProgressDialog progressDialog;

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.bind(this);
    }
}
