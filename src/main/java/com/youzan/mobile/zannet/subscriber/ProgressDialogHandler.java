/*
 * Handler that shows and dismisses a progress dialog in response to the SHOW_PROGRESS_DIALOG and
 * DISMISS_PROGRESS_DIALOG messages, so callers such as NetProgressSubscriber post a message
 * instead of touching the dialog. The dialog is built lazily on the first show, and only when the
 * context is an Activity. Its content is replaced by a row, built in code, holding a spinner and a
 * loading text. Dismissing clears the dialog reference, so the next show creates a fresh one.
 */
package com.youzan.mobile.zannet.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youzan.mobile.zannet.R;

import java.lang.ref.WeakReference;

class ProgressDialogHandler extends Handler {

    public static final int DISMISS_PROGRESS_DIALOG = 2;
    public static final int SHOW_PROGRESS_DIALOG = 1;

    private ProgressDialog progressDialog;
    /**
     * Expected to be an Activity, since both showing and dismissing cast to one or check for one.
     */
    private Context context;

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so messages are
     * handled on the thread that creates this handler.
     */
    ProgressDialogHandler(Context context) {
        this.context = context;
    }

    /**
     * Horizontal row with a padded background, a spinner and white message text, each sized to
     * wrap its content.
     */
    private View createProgressView(Context context, String message) {
        LinearLayout progressView = new LinearLayout(context);

        progressView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressView.setBackgroundResource(com.youzan.mobile.zannet.R.drawable.bg_progress);
        progressView.setPadding(10, 10, 10, 10);
        progressView.setOrientation(LinearLayout.HORIZONTAL);
        progressView.setGravity(Gravity.CENTER_VERTICAL);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setIndeterminate(false);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(com.youzan.mobile.zannet.R.drawable.progress_holo));

        TextView loadingText = new TextView(context);
        loadingText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingText.setPadding(10, 0, 0, 0);
        loadingText.setText(message);
        loadingText.setTextColor(Color.WHITE);

        progressView.addView(progressBar);
        progressView.addView(loadingText);
        return progressView;
    }

    private void showProgress() {
        if (progressDialog == null)
            createDialog();

        // Showing is skipped when the dialog is already visible or the Activity is finishing, so a
        // second show does not stack and a closing window gets no dialog.
        if (context == null || progressDialog.isShowing()
                || ((Activity) context).isFinishing()) {
            return;
        }

        // show() comes first because ProgressDialog sets up its own layout when first shown;
        // setting the custom view afterwards replaces that layout.
        progressDialog.show();
        progressDialog.setContentView(createProgressView(context, "加载中…"));
    }

    private void createDialog() {
        if (context instanceof Activity) {
            WeakReference<Activity> activityWeakReference = new WeakReference<Activity>((Activity) context);
            Activity activity = activityWeakReference.get();
            // The back key can cancel it, but touches outside cannot, and it uses the library's
            // DialogControl style.
            progressDialog = new ProgressDialog(activity, R.style.DialogControl);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }

    }

    /**
     * Only a showing dialog of a live Activity is dismissed; in every other case the reference is
     * kept.
     */
    private void dismissDialog() {
        if (progressDialog != null &&
                progressDialog.isShowing()
                && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    public void handleMessage(Message msg) {
        // Message codes other than the two constants are ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showProgress();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissDialog();
                break;
        }
    }


}
