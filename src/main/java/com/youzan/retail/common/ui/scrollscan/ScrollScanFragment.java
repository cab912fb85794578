/*
 * Hosts the camera capture screen with a ScrollFinderView and manages the camera permission around
 * it. On each resume it does one of three things: it starts the preview, removes itself when the
 * device has no camera, or requests the permission once. requestingPermission blocks repeated
 * requests until a grant callback or a successful result for request code 100 clears it. Arguments
 * fill the finder's title, subtitle and hints. The finder's state changes are relayed to the host
 * activity when that activity implements the listener.
 */
package com.youzan.retail.common.ui.scrollscan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.mobile.share.util.ToastUtil;
import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.retail.common.R;
import com.youzan.scan.CaptureFragment;

import java.util.ArrayList;
import java.util.List;

public class ScrollScanFragment extends CaptureFragment implements PermissionCallbacks {
    protected boolean requestingPermission;
    private String[] cameraPermissions = {Manifest.permission.CAMERA};
    private ScrollFinderView finderView;
    private ScrollFinderView.OnStateChangeListener stateListener;

    /**
     * Removes this fragment unless its parent is already being removed, which takes the child with
     * it, or the activity is finishing or destroyed. isDestroyed exists only from API 17, hence
     * the version check. commitAllowingStateLoss lets the removal run even after state was saved.
     * A nested fragment is removed through the parent's child manager.
     */
    private void removeSelf() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment.isRemoving()) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && (
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
            parentFragment = getParentFragment();
            if (parentFragment == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                parentFragment.getChildFragmentManager().beginTransaction().remove(this)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Builds the notice text from the app name and hands the denied permissions to
        // ZanPermissions; declining the rationale finishes the host activity, and accepting does
        // nothing here.
        ZanPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.permission_denied_notice, getString(R.string.app_name)),
                R.string.permission_setting, R.string.cancel, perms, new RationaleCallbacks() {
                    @Override
                    public void onRationaleAccepted() {
                    }

                    @Override
                    public void onRationaleDenied() {
                        getActivity().finish();
                    }
                });
    }

    /**
     * Passed to startPreview on resume; subclasses can override it.
     */
    protected boolean isScanEnabled() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        requestingPermission = false;
    }

    /**
     * Bound to request code 100, the code onResume requests with; clears the pending flag and
     * starts the preview with true.
     */
    @AfterPermissionGranted(100)
    public void getCameraPermissionSuc() {
        Log.i("BaseCaptureFragment", "after permission granted");
        requestingPermission = false;
        startPreview(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            requestingPermission = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ScrollFinderView.OnStateChangeListener) {
            stateListener = (ScrollFinderView.OnStateChangeListener ) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_scroll_scan, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ZanPermissions.hasPermissions(getActivity(), cameraPermissions)) {
            // With the permission held, a device reporting zero cameras shows a toast and removes
            // the fragment instead of starting the preview.
            if (Camera.getNumberOfCameras() > 0) {
                startPreview(isScanEnabled());
            } else {
                ToastUtil.showToast(getContext(), R.string.camera_disable);
                removeSelf();
            }
        } else {
            // The flag keeps a resume that happens while the request is outstanding from
            // requesting again.
            if (!requestingPermission) {
                ZanPermissions.requestPermissions(this, 100,
                        cameraPermissions);
                requestingPermission = true;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // stopPreview() is called on every stop, paired with startPreview(...) on resume.
        stopPreview();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // The cast requires getFinderView to return a ScrollFinderView.
        finderView = (ScrollFinderView) getFinderView();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                finderView.setTitle(bundle.getString("title"));
            }
            if (bundle.containsKey("subtitle")) {
                finderView.setSubTitle(bundle.getString("subtitle"));
            }
            // Render reads index 0 of this list while progress is above 0.5 and index 1 otherwise,
            // so the list needs at least two entries.
            if(bundle.containsKey("hint_list")){
                ArrayList<String> hints = bundle.getStringArrayList("hint_list");
                finderView.setHint(hints);
            }

        }
        // Attached after the arguments are applied; stateListener is null when the activity does
        // not implement the interface, and state changes are then dropped.
        finderView.setOnStateChangeListener(new ScrollFinderView.OnStateChangeListener(){
            @Override
            public void onStateChanged(boolean showScan) {
                if(stateListener != null) {
                    stateListener.onStateChanged(showScan);
                }
            }
        });
    }
}
