/*
 * Wraps the patch SDK's listener, forwards its callbacks to an optional delegate, and persists in
 * a private SharedPreferences file the last patch received and whether it was applied. Because
 * that record survives restarts, receiving a patch that already applied successfully is not
 * forwarded again. A download success is forwarded only while no successful apply is recorded, and
 * the applied flag records success for this instance only.
 */
package com.youzan.retail.common.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Beta补丁监听器
 */
public class BetaPatchListener implements com.tencent.bugly.beta.interfaces.BetaPatchListener {
  private boolean applied = false;
  private BetaPatchListenerDelegate delegate;
  private String lastPatch;

  private final SharedPreferences prefs;
  private boolean lastPatchApplySuccess;

  public BetaPatchListener(Context context) {
    prefs = context.getSharedPreferences("retail_tinker_patch_listener", Context.MODE_PRIVATE);
    this.lastPatch = prefs.getString("lastPatch", null);
    this.lastPatchApplySuccess = prefs.getBoolean("lastPatchApplySuccess", false);
  }

  public void setDelegate(BetaPatchListenerDelegate delegate) {
    this.delegate = delegate;
  }

  public boolean isApplied() {
    return applied;
  }

  @Override
  public void onPatchReceived(String patchFile) {
    // Example: lastPatch null on first run, so any patch file differs and is recorded and
    // forwarded; the same file arriving after a successful apply is ignored, while after a failed
    // apply it is forwarded again.
    if (!TextUtils.equals(patchFile, this.lastPatch) || !lastPatchApplySuccess) {
      this.lastPatch = patchFile;
      this.lastPatchApplySuccess = false;
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("lastPatch", lastPatch);
      editor.putBoolean("lastPatchApplySuccess", lastPatchApplySuccess);
      // apply() writes asynchronously, so the in-memory fields stay the source of truth for this
      // instance.
      editor.apply();
      if (delegate != null) {
        delegate.onPatchReceived(patchFile);
      }
    }
  }

  @Override
  public void onDownloadReceived(long savedLength, long totalLength) {
    if (delegate != null) {
      delegate.onDownloadReceived(savedLength, totalLength);
    }
  }

  @Override
  public void onDownloadSuccess(String msg) {
    if (!lastPatchApplySuccess && delegate != null) {
      delegate.onDownloadSuccess(msg);
    }
  }

  @Override
  public void onDownloadFailure(String msg) {
    if (delegate != null) {
      delegate.onDownloadFailure(msg);
    }
  }

  @Override
  public void onApplySuccess(String msg) {
    // Stores the success with the patch name recorded in onPatchReceived, so a later matching
    // onPatchReceived is skipped.
    applied = true;
    lastPatchApplySuccess = true;
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("lastPatch", lastPatch);
    editor.putBoolean("lastPatchApplySuccess", lastPatchApplySuccess);
    editor.apply();
    if (delegate != null) {
      delegate.onApplySuccess(msg);
    }
  }

  @Override
  public void onApplyFailure(String msg) {
    if (delegate != null) {
      delegate.onApplyFailure(msg);
    }
  }

  @Override
  public void onPatchRollback() {
    if (delegate != null) {
      delegate.onPatchRollback();
    }
  }

}
