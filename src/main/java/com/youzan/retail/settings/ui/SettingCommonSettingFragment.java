/*
 * Settings screen whose rows start separate tasks: uploading offline logs, checking for a newer
 * app build, checking for a hot patch, opening a network-check web page, opening the about page
 * and clearing the cache. Clicks reach the annotated methods through the companion binding class.
 * Log upload takes two steps: the click asks the view model for an upload token, and the observer
 * registered in onCreate launches the upload activity when the token arrives. The patch delegate
 * is created in onCreate, attached to the global Beta patch listener only between onStart and
 * onStop, and detached in onDestroy.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.tinker.lib.tinker.Tinker;
import com.youzan.mobile.updater.AppUpdater;
import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zanlog.ui.QiNiuUploadActivity;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.common.tinker.BetaPatchListener;
import com.youzan.retail.common.utils.AppUtil;
import com.youzan.retail.common.web.ZanWebViewActivity;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.constants.AppChannelType;
import com.youzan.retail.settings.dto.AppVersionDTO;
import com.youzan.retail.settings.patch.SettingPatchListenerDelegate;
import com.youzan.retail.settings.service.SettingVersionTask;
import com.youzan.retail.settings.vm.OfflineLogVM;
import com.youzan.router.annotation.Nav;

import io.reactivex.functions.Consumer;

@Nav
public class SettingCommonSettingFragment extends AbsBarFragment {

    private static final String TAG = SettingCommonSettingFragment.class.getSimpleName();

    /**
     * Bound in onViewCreated; disabled while an upload token is being fetched and re-enabled by
     * the result observer.
     */
    private ListItemTextView uploadLogItem;
    private OfflineLogVM offlineLogVM;

    /**
     * Receives patch callbacks from the Beta listener while the fragment is started; onStart and
     * onStop set and clear it there.
     */
    private SettingPatchListenerDelegate patchListenerDelegate;

    private SettingVersionTask versionTask = new SettingVersionTask();

    @OnClick(R.id.upload_log)
    void uploadLog() {
        // Disabling first stops repeated taps from issuing several token requests; the observer in
        // onCreate re-enables the row for every result, error or not.
        uploadLogItem.setEnabled(false);
        offlineLogVM.fetchUploadToken();
    }

    @OnClick(R.id.check_version)
    void checkVersion() {
        versionTask
                .loadLatestVersion(AppChannelType.ANDROID_PAD.getChannel())
                .subscribe(new Consumer<AppVersionDTO>() {
                    @Override
                    public void accept(AppVersionDTO result) throws Exception {
                        if (result == null) {
                            Log.e(TAG, "checkVersion : result == null");
                        } else {
                            Log.i(TAG, String.format("checkVersion : result = %s ", result));
                            try {
                                // The server version is compared as an integer against the
                                // installed version code: "305" against 300 opens the dialog,
                                // "300" does nothing, and a non-numeric value such as "3.0.5"
                                // throws and is only logged below.
                                int newVersion = Integer.valueOf(result.getAppVersion());
                                Log.i(TAG, String.format("checkVersion : newVersion = %s , current = %s",
                                        newVersion, AppUtil.getVersionCode()));
                                if (newVersion > AppUtil.getVersionCode()) {
                                    showUpdateDialog(result);
                                }
                            } catch (NumberFormatException e) {
                                Log.e(TAG, String.format(" checkVersion : error = %s", e.getMessage()));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures are logged only; the user gets no message.
                        Log.e(TAG, String.format("checkVersion : error = %s ", throwable.getMessage()));
                    }
                });
    }

    @OnClick(R.id.check_net_button)
    void checkNet() {
        // Opens the in-app web view on a fixed network-check page, titled with the check-net
        // string.
        Intent intent = new Intent(getContext(), ZanWebViewActivity.class);
        intent.putExtra("WEB_VIEW_TITLE", getString(R.string.setting_check_net));
        intent.putExtra("WEB_VIEW_URL", "http://netcheck.example/check.html");
        startActivity(intent);
    }

    @OnClick(R.id.check_patch)
    void checkPatch() {
        // Beta's toast text is a static field, so setting it here changes the message shown when
        // no newer patch exists for every later check, not just this one.
        Beta.strToastYourAreTheLatestVersion = getString(R.string.setting_no_new_patch);
        // If the installed listener reports a patch already applied, the user is offered a restart
        // instead of another check; any other listener, or none, falls through to a fresh check.
        if (Beta.betaPatchListener != null && Beta.betaPatchListener instanceof BetaPatchListener
                && ((BetaPatchListener) Beta.betaPatchListener).isApplied()) {
            patchListenerDelegate.showRestartDialog();
        } else {
            Beta.checkUpgrade(true, false);
        }
    }

    @OnClick(R.id.about_us)
    void aboutUs() {
        Bundle bundle = new Bundle();
        // Navigation is not done here: the bundle carrying the about route is handed to postBundle
        // from the base fragment.
        bundle.putString("TO_DETAIL_ROUTER", "settings/about");
        postBundle(bundle);
    }

    private void showUpdateDialog(AppVersionDTO dto) {
        // Builds the update prompt from the server DTO: its download URL, a message of the version
        // name followed by the size formatted with two decimals and an M suffix, and a force flag
        // taken straight from the DTO.
        new AppUpdater.Builder(getContext())
                .setUrl(dto.getAppUrl())
                .setTitle(getString(R.string.setting_new_version))
                .setMessage(String.format("%s  %sM", dto.getAppVersionName(), AmountUtil.formatThousandthsWithScale(dto.getAppSize(), 2)))
                .setForce(dto.isNeedForceUpdate())
                .build()
                .startDownloadActivity();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_common_setting_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_common_setting);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and its observer is tied to the fragment's
        // lifecycle, so it is registered once here rather than per view.
        offlineLogVM = ViewModelProviders.of(this).get(OfflineLogVM.class);
        offlineLogVM.getResult().observe(this, new Observer<LiveResult<String>>() {
            @Override
            public void onChanged(@Nullable LiveResult<String> result) {
                // Re-enabled before any check so a null result or an error also frees the row.
                uploadLogItem.setEnabled(true);
                if (result != null) {
                    Throwable e = result.getError();
                    if (e != null) {
                        // Errors are shown as a toast; a null token on success is ignored
                        // silently.
                        ToastUtil.show(getContext(), e.getMessage());
                    } else {
                        String token = result.getValue();
                        if (token != null) {
                            // The account label joins the stored mobile number and shop name with
                            // a hyphen, so mobile "A" and shop "B" give "A-B".
                            String account = RetailSettings.getString(RetailSettings.accountMobile)
                                    + "-" + RetailSettings.getString(RetailSettings.shopName);
                            Intent intent = new Intent(getContext(), QiNiuUploadActivity.class);
                            // SINGLE_TOP reuses the upload activity if it is already on top
                            // instead of stacking another copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("qiniu_upload_token", token);
                            intent.putExtra("upload_account", account);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Created here so it exists before onStart hands it to the patch listener.
        patchListenerDelegate = new SettingPatchListenerDelegate(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach pairs with creation in onCreate; onStop has already removed it from the listener.
        patchListenerDelegate.detach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The delegate is attached only while the fragment is started and onStop clears it, so
        // patch events arriving while the screen is hidden do not reach it.
        if (Beta.betaPatchListener != null && Beta.betaPatchListener instanceof BetaPatchListener) {
            ((BetaPatchListener) Beta.betaPatchListener).setDelegate(patchListenerDelegate);
        }
        patchListenerDelegate.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Beta.betaPatchListener != null && Beta.betaPatchListener instanceof BetaPatchListener) {
            ((BetaPatchListener) Beta.betaPatchListener).setDelegate(null);
        }
        patchListenerDelegate.pause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Held for the upload handlers, which toggle its enabled state.
        uploadLogItem = view.findViewById(R.id.upload_log);
        ListItemTextView checkPatch = view.findViewById(R.id.check_patch);
        // When a Tinker patch is loaded, the row title is replaced with a formatted string
        // containing the current Tinker id; otherwise the layout's title stays.
        if (Tinker.isTinkerInstalled() && Tinker.with(getContext()).isTinkerLoaded()) {
            checkPatch.setTitle(
                    getString(R.string.setting_check_patch_format,
                            TinkerManager.getNewTinkerId()));
        }
    }

    @OnClick(R.id.clear_button)
    public void clearCache() {
        String title = getResources().getString(R.string.setting_confirm_title);
        String msg = getResources().getString(R.string.setting_confirm_clear_cache);

        String confirmButton = getResources().getString(R.string.setting_confirm_ok);
        String cancelButton = getResources().getString(R.string.setting_confirm_cancel);

        DialogUtil.createAlertDialog(getContext(),
                title,
                msg,
                confirmButton,
                cancelButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cache is not cleared here: an intent with the clear-cache action is
                        // posted on RxBus for its subscribers, and the success toast appears right
                        // after posting, not after any clearing finishes.
                        RxBus.getInstance().post(new Intent("com.youzan.normandy.CLEAR_CACHE"));
                        ToastUtil.show(getContext(), R.string.setting_clear_cache_success);
                    }
                },
                new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog's own dismissal.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                },
                false);
    }
}
