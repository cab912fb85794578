/*
 * Sizes the dialog window from the screen's display metrics each time the fragment starts, keeps
 * one non-cancelable progress dialog that is dismissed with the view, and passes bundles from
 * postBundle to the observers through a LiveData.
 */
package com.youzan.retail.common.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * Root of the app's dialog fragments. {@link #getDialogSize()} picks the window size: 1 a small
 * dialog (half the screen width), 2 a medium one (two thirds), 3 the whole screen. Like
 * {@link BaseFragment} it hands bundles out to the observers registered with {@link #observe}.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Holds the last bundle posted; an observer registered through observe gets it while its owner
     * is active.
     */
    private final MutableLiveData<Bundle> bundleData = new MutableLiveData<>();
    private ProgressDialog progressDialog;

    protected int getDialogSize() {
        return 1;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // With no dialog or window there is nothing to size, so the layout step is skipped.
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Any value other than 2 or 3 falls to the default; on a 1200x800 screen, 2 gives 800x533
        // and the default gives 600x533, since integer division drops the remainder.
        switch (getDialogSize()) {
            case 3:
                window.setLayout(metrics.widthPixels, metrics.heightPixels);
                break;
            case 2:
                window.setLayout(metrics.widthPixels * 2 / 3, metrics.heightPixels * 2 / 3);
                break;
            default:
                window.setLayout(metrics.widthPixels / 2, metrics.heightPixels * 2 / 3);
                break;
        }
    }

    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<Bundle> observer) {
        bundleData.observe(owner, observer);
    }

    public void postBundle(Bundle bundle) {
        // postValue hands the bundle over on the main thread; when several are posted before it
        // runs, observers see only the last.
        bundleData.postValue(bundle);
    }

    public void showProgress() {
        // Skipped when the fragment is not attached, since the dialog needs a context.
        if (getContext() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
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
    public void onDestroyView() {
        // The progress dialog is dismissed before the view goes so that it does not outlive it.
        hideProgress();
        super.onDestroyView();
    }
}
