/*
 * Gates app launch before the welcome route. onCreate either sends a device matched by SubManager
 * straight to //sub/main, or starts a chain of checks. On API 23 and later, if overlay permission
 * is missing, a dialog first offers the system overlay settings. Whether the user goes there,
 * refuses, or the settings screen cannot be opened, the flow moves on to the runtime phone-state
 * and storage permissions. Once those are held, the activity opens //account/welcome and finishes;
 * a denial ends in dialogs that close it.
 */
package com.youzan.retail.launch;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.normandy.zansub.SubManager;
import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.router.Navigator;

import java.util.List;

public class PrepareActivity extends AbsBaseActivity implements PermissionCallbacks {

    /**
     * Both permissions must be held before navigateToWelcome runs. The same array is used for both
     * the check and the request.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void navigateToWelcome() {
        Navigator.ActivityRouter navigator = new Navigator.Builder(PrepareActivity.this).build();
        navigator.navigateTo("//account/welcome");
        // finish removes this screen, so pressing Back on the welcome screen does not return here.
        finish();
    }

    private void checkPermissionsAndProceed() {
        if (ZanPermissions.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            navigateToWelcome();
        } else {
            // Request code 2 is the same number given to @AfterPermissionGranted on
            // onPermissionGrant.
            ZanPermissions.requestPermissions(this, 2, REQUIRED_PERMISSIONS);
        }
    }

    private void checkOverlayPermission() {
        // Overlay permission is a separate grant only from API 23, so older devices skip the
        // dialog and go straight to the runtime check.
        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))) {
            DialogUtil.showDialog(this, "", getString(R.string.permission_window_hint, getString(R.string.retail_app_name))
                    , getString(R.string.allow), getString(R.string.refuse), new DialogInterface.OnClickListener() {
                        @TargetApi(23)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // Request code 1 is handled in onActivityResult, which resumes the
                                // flow when the user comes back from the settings screen.
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                // If the settings intent cannot be started, the flow carries on
                                // without overlay permission instead of stalling.
                                checkPermissionsAndProceed();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkPermissionsAndProceed();
                        }
                    }, false);
        } else {
            checkPermissionsAndProceed();
        }
    }

    @AfterPermissionGranted(2)
    private void onPermissionGrant() {
        navigateToWelcome();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_prepare;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When this check returns false, a one-button warning dialog is shown instead. In both
        // paths every button finishes the activity, so a denial never reaches the welcome route.
        if (!ZanPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permission_denied_notice, getString(R.string.retail_app_name)), R.string.permission_setting, R.string.cancel,
                perms, new RationaleCallbacks() {
                    @Override
                    public void onRationaleAccepted() {
                        finish();
                    }

                    @Override
                    public void onRationaleDenied() {
                        finish();
                    }
                })) {
            DialogUtil.showDialog(this, "", getString(R.string.permission_warning_message, getString(R.string.retail_app_name))
                    , getString(R.string.positive), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, null, false);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The overlay grant is checked again because the user may come back from settings
                // without enabling it. A toast warns about this, but the flow still goes on to the
                // runtime permissions.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    ToastUtil.show(this, R.string.permission_warning_window_message);
                }
                checkPermissionsAndProceed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare);
        // sub 设备跳过启动流程，直接进入 sub 主页
        SubManager.getInstance();
        if (SubManager.isSunMi14Device()) {
            Navigator.ActivityRouter navigator = new Navigator.Builder(PrepareActivity.this).build();
            navigator.navigateTo("//sub/main");
            finish();
        } else {
            checkOverlayPermission();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw system result to ZanPermissions, with this activity passed as the
        // callbacks receiver.
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}
