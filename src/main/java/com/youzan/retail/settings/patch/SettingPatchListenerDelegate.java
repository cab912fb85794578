/*
 * Turns the beta patch callbacks into settings-screen UI. onPatchReceived opens a progress dialog
 * with a text line, which cannot be cancelled by touch or back. The download and apply callbacks
 * then update that text or dismiss the dialog, and a successful apply offers to restart the app by
 * killing the process. Each UI callback first checks that a context is attached and that the
 * delegate is not paused, so the owner switches the UI off with detach, pause and resume without
 * unregistering. progressText also marks whether the dialog was built, because both are assigned
 * in the same block.
 */
package com.youzan.retail.settings.patch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.tinker.BetaPatchListenerDelegate;
import com.youzan.retail.settings.R;

public class SettingPatchListenerDelegate extends BetaPatchListenerDelegate {

    /**
     * Cleared by detach; while null, every guarded callback below does nothing.
     */
    private Context context;

    /**
     * Created only in onPatchReceived; the other callbacks test progressText instead of this
     * field, which holds because both are set together.
     */
    private ProgressDialog progressDialog;

    private TextView progressText;

    /**
     * While true, callbacks are dropped rather than queued, so an event that arrives while paused,
     * such as the apply result, is not shown after resume.
     */
    private boolean paused;

    public SettingPatchListenerDelegate(Context context) {
        this.context = context;
    }

    public void detach() {
        this.context = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void onApplyFailure(String msg) {
        // A null progressText means no dialog was opened for this patch, so there is nothing to
        // dismiss.
        if (context != null && !paused && progressText != null) {
            ToastUtil.show(context, R.string.setting_valid_patch_failed);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApplySuccess(String msg) {
        if (context != null && !paused && progressText != null) {
            // Closing the progress dialog before prompting leaves only the restart dialog on
            // screen.
            progressDialog.dismiss();
            showRestartDialog();
        }
    }

    @Override
    public void onDownloadFailure(String msg) {
        if (context != null && !paused && progressText != null) {
            ToastUtil.show(context, R.string.setting_download_patch_failed);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDownloadReceived(long savedLength, long totalLength) {
        if (context != null && !paused && progressText != null) {
            // savedLength and totalLength are not used; each call sets the same downloading text
            // again.
            progressText.setText(R.string.setting_downloading_patch);
        }
    }

    @Override
    public void onDownloadSuccess(String msg) {
        if (context != null && !paused) {
            // With no dialog, for example when onPatchReceived arrived while paused, the
            // validating message is shown as a toast instead.
            if (progressText == null) {
                ToastUtil.show(context, R.string.setting_valid_patch);
            } else {
                progressText.setText(R.string.setting_valid_patch);
            }
        }
    }

    @Override
    public void onPatchReceived(String path) {
        if (context != null && !paused) {
            // Not cancelable, so it stays until a download or apply callback dismisses it.
            progressDialog = new ProgressDialog(context, R.style.LoadDialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            View view = View.inflate(context, R.layout.progress_dialog, null);
            // The text view lives in the inflated progress_dialog layout and its id comes from the
            // common module's resources.
            progressText = (TextView) view.findViewById(com.youzan.retail.common.R.id.text);
            progressText.setText(R.string.setting_start_download_patch);

            progressDialog.setContentView(view);
        }
    }

    /**
     * Rollback gives no UI feedback.
     */
    @Override
    public void onPatchRollback() {
    }

    /**
     * Unlike the callbacks it reads strings from context with no null check, so call it only while
     * a context is attached.
     */
    public void showRestartDialog() {
        DialogUtil.createAlertDialog(context, context.getString(R.string.setting_restart_valid_patch), null, context.getString(R.string.confirm),
                context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    // Killing the own pid ends the app at once; nothing after this line runs.
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        // 杀掉当前进程
                        Process.killProcess(Process.myPid());
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                },
                false);
    }
}
