/*
 * Scans codes from the live camera preview and reports the decoded text as a bundle. onCreate
 * reads the arguments and binds a ScanViewModel. onResume checks the camera permission and starts
 * the preview with previewCallback, which turns each frame into a MultiDecoder.Data and passes it
 * to the view model. A non-empty result stops the preview, plays a beep and goes to
 * SimpleResultListener, which posts it and removes this fragment. setScanning calls made before
 * the view exists are stored in pendingStart and pendingCallbackFlag and replayed in
 * onViewCreated. permissionRequested allows one automatic permission request until a grant or a
 * closed rationale dialog clears it.
 */
package com.youzan.retail.scanner.ui;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.scanner.R;
import com.youzan.router.annotation.Nav;
import com.youzan.scan.AbsFinderView;
import com.youzan.scan.BeepManager;
import com.youzan.scan.CameraPreview;
import com.youzan.scan.FinderView;
import com.youzan.scan.MultiDecoder;
import com.youzan.scan.OnDecodedListener;
import com.youzan.scan.ScanViewModel;
import com.youzan.scan.ScannerUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * @description 调用系统相机进行扫描
 */
@SuppressWarnings("all")
@Nav
public class ScannerScanFragment extends BaseFragment
        implements View.OnClickListener, PermissionCallbacks {

    /**
     * The same array is used for both the check and the request, so camera is the only permission
     * involved.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * 2 gives the 240dp finder in applyFinderSize; the value can be replaced by "finder_size" in
     * the arguments.
     */
    @FinderSize
    private int finderSize = 2;
    /**
     * retrieve result
     */
    private OnDecodedListener resultListener;
    /**
     * scan capture
     */
    private ScanViewModel viewModel;
    /**
     * Set when setScanning runs before the view exists; onViewCreated replays the stored call and
     * clears it.
     */
    private boolean pendingStart;
    /**
     * The scanning flag of that deferred call, which decides whether the decoding callback gets
     * attached.
     */
    private boolean pendingCallbackFlag;
    /**
     * When true, decoded bundles also carry the router to the type selection page.
     */
    private boolean withSelection = false;
    /**
     * Prevents a new permission request on every resume; it is reset by onPermissionsGranted, or
     * 500 ms after the rationale dialog closes.
     */
    private boolean permissionRequested;
    /**
     * bar code relative
     */
    private int decoderFlags = 3;
    private String finderHint;

    private FinderView finderView;
    private CameraPreview cameraPreview;
    private TextView cancelView, extraView;
    private View permissionView;
    private BeepManager beepManager;
    private String clickContent;
    /**
     * Runs for each preview frame while the callback is attached. Frame geometry comes from the
     * camera preview size, the finder rectangle and the display rotation. Any failure while
     * reading these is logged and that frame is skipped instead of decoded.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            MultiDecoder.Data frame = null;
            try {
                Camera.Size size = camera.getParameters().getPreviewSize();
                frame = new MultiDecoder.Data.Builder()
                        .data(data)
                        .previewSize(new Point(size.width, size.height))
                        .cameraOrientation(cameraPreview.getCameraOrientation())
                        .previewRect(getFinderView().getPreviewRect())
                        .finderViewSize(new Point(getFinderView().getWidth(), getFinderView().getHeight()))
                        .displayRotation(ScannerUtils.getDisplayRotation(getFinderView().getContext()))
                        .build();
            } catch (Exception e) {
                Log.e("scanner", "failed to retrieve data", e);
            }

            if (frame != null) {
                viewModel.decode(frame);
            }
        }
    };

    /**
     * Square finder sizes in dp converted to pixels: 1 gives 290, 3 gives 190, and 2 or any other
     * value gives 240.
     */
    private void applyFinderSize(int finderSize, FinderView finderView) {
        switch (finderSize) {
            case 1:
                finderView.setFinderSize(DensityUtil.dpToPx(getContext(), 290.0), DensityUtil.dpToPx(getContext(), 290.0));
                break;
            case 3:
                finderView.setFinderSize(DensityUtil.dpToPx(getContext(), 190.0), DensityUtil.dpToPx(getContext(), 190.0));
                break;
            default:
                finderView.setFinderSize(DensityUtil.dpToPx(getContext(), 240.0), DensityUtil.dpToPx(getContext(), 240.0));
                break;
        }
    }

    /**
     * Called from the preview state listener, so the finder is shown only while the preview can
     * decode.
     */
    private void setFinderVisible(boolean visible) {
        if (visible) {
            getFinderView().setVisibility(View.VISIBLE);
        } else {
            getFinderView().setVisibility(View.GONE);
        }
    }

    private void initViewModel() {
        resultListener = new SimpleResultListener();

        // ViewModelProviders.of(this) scopes the view model to this fragment, and the observer
        // follows this fragment's lifecycle.
        viewModel = ViewModelProviders.of(this).get(ScanViewModel.class);
        viewModel.getResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String content) {
                // Empty results, and results arriving after the fragment has left its activity,
                // are ignored.
                if (getActivity() == null || TextUtils.isEmpty(content)) {
                    return;
                }

                // The preview is stopped before the beep and the callback, so no further frames
                // decode after a hit.
                stopScanning();
                // 播放成功的”滴”的一声
                beepManager.playBeep();
                // 回调解析成功的结果
                if (resultListener != null) {
                    resultListener.onDecoded(content);
                }
            }
        });
    }

    /**
     * Missing keys fall back to defaults: withSelection keeps its current value, decoder_flags
     * becomes 3, finder_size becomes 2, and the strings become empty.
     */
    private void readArguments(@Nullable Bundle arguments) {
        if (arguments != null) {
            withSelection = arguments.getBoolean("with_selection", withSelection);
            decoderFlags = arguments.getInt("decoder_flags", 3);
            finderHint = arguments.getString("finder_hint", "");
            finderSize = arguments.getInt("finder_size", 2);
            clickContent = arguments.getString("click_content", "");
        }
    }

    /**
     * Shows the cancel button, hides the permission prompt and starts the preview with the
     * decoding callback.
     */
    private void startScanning() {
        cancelView.setVisibility(View.VISIBLE);
        permissionView.setVisibility(View.INVISIBLE);
        setScanning(true);
    }

    /**
     * Returns true only when the permission is already granted. On the first miss it requests the
     * permission with request code 241 and returns false. Later misses return false without asking
     * again until permissionRequested is cleared.
     */
    private boolean checkCameraPermission() {
        // 未获取相机权限且尚未请求过时, 发起权限请求
        boolean hasCameraPermission =
                ZanPermissions.hasPermissions(getContext(), CAMERA_PERMISSIONS);
        if (!hasCameraPermission) {
            if (!permissionRequested) {
                ZanPermissions.requestPermissions(ScannerScanFragment.this,
                        241,
                        CAMERA_PERMISSIONS);
                permissionRequested = true;
                hasCameraPermission = false;
            } else {
                hasCameraPermission = false;
            }
        }
        return hasCameraPermission;
    }

    /**
     * Opens this app's system details screen, where the user can grant the camera permission by
     * hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, 241);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The permission view is shown so that tapping it opens the settings even after the dialog
        // is closed.
        permissionView.setVisibility(View.VISIBLE);
        ZanPermissions.showRationaleDialog(
                this,
                getString(R.string.permission_denied_notice,
                        getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager())),
                R.string.permission_setting,
                android.R.string.cancel,
                perms,
                new RationaleCallbacks() {
                    @Override
                    public void onRationaleAccepted() {
                        openAppSettings();
                        clearPermissionRequest();
                    }

                    @Override
                    public void onRationaleDenied() {
                        clearPermissionRequest();
                    }

                    // The 500 ms delay lets a later onResume request the permission again; the
                    // reset is skipped once the activity is gone or finishing.
                    private void clearPermissionRequest() {
                        permissionView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                permissionRequested = false;
                            }
                        }, 500L);
                    }
                }
        );
    }

    @Override
    public void onBundlePosted(final Bundle bundle) {
        // Restarts the scan with the decoding callback, then re-reads this fragment's own
        // arguments rather than the posted bundle.
        cancelView.setVisibility(View.VISIBLE);
        setScanning(true);
        readArguments(getArguments());
    }

    /**
     * allows controlling the status of the scanner
     *
     * @param scanning true if the decoding preview callback needs to be attached
     */
    public void setScanning(final boolean scanning) {
        // Before the view exists, the request is only stored; onViewCreated applies it once
        // cameraPreview is assigned.
        if (getView() == null) {
            pendingStart = true;
            pendingCallbackFlag = scanning;
            return;
        }
        // A running preview is stopped first so that the preview restarts with the new callback
        // setting.
        if (this.cameraPreview.isPreviewing()) {
            stopScanning();
        }
        // With scanning false the preview still starts, but no decoding callback is attached here.
        if (scanning) {
            this.cameraPreview.setPreviewCallback(previewCallback);
        }
        this.cameraPreview.startPreview();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The flag is cleared at once, while scanning starts after 500 ms and is skipped if the
        // activity is gone or finishing.
        permissionRequested = false;
        permissionView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                startScanning();
            }
        }, 500L);
    }

    /**
     * stops decoding and camera
     */
    @SuppressWarnings("all")
    public void stopScanning() {
        // Without a view there is no camera to stop, so this only cancels a deferred setScanning
        // call.
        if (getView() == null) {
            pendingStart = false;
            return;
        }
        this.cameraPreview.stopPreview();
    }

    public AbsFinderView getFinderView() {
        return finderView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel posts "close" and removes this fragment; the extra button posts "click_content"
        // with an empty value and stays; the permission view opens the app settings.
        if (id == R.id.scanner_scan_cancel) {
            Bundle bundle = new Bundle();
            bundle.putString("close", "");
            setBundle(bundle);
            removeSelf();
        } else if (id == R.id.scanner_extra_click) {
            //点击事件的回调
            Bundle bundle = new Bundle();
            bundle.putString("click_content", "");
            setBundle(bundle);
        } else if (id == R.id.scanner_obtain_permission) {
            openAppSettings();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // pre-load arguments
        readArguments(this.getArguments());
        initViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released together with the view; onViewCreated creates a new one each time.
        beepManager.close();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera preview stops whenever the fragment pauses and restarts in onResume.
        stopScanning();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the result with this fragment as the PermissionCallbacks receiver, so either
        // onPermissionsGranted or onPermissionsDenied handles it.
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning starts on resume only with the permission granted; otherwise it waits for the
        // permission callbacks.
        if (checkCameraPermission()) {
            startScanning();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finderView = view.findViewById(R.id.finder_view);
        cameraPreview = view.findViewById(R.id.preview_view);
        cameraPreview.setPreviewStateListener(new CameraPreview.onPreviewStateChangeListener() {
            @Override
            public void onPreviewStateChanged(boolean canDecoding) {
                setFinderVisible(canDecoding);
            }
        });
        beepManager = new BeepManager(getActivity());
        // cameraPreview is assigned above, which setScanning needs; a call queued before the view
        // existed runs here once.
        if (pendingStart) {
            setScanning(pendingCallbackFlag);
            pendingStart = false;
        }

        permissionView = view.findViewById(R.id.scanner_obtain_permission);
        cancelView = view.findViewById(R.id.scanner_scan_cancel);
        extraView = view.findViewById(R.id.scanner_extra_click);
        if (!TextUtils.isEmpty(finderHint)) {
            finderView.setHint(finderHint);
        }
        if (!TextUtils.isEmpty(clickContent)) {
            extraView.setText(clickContent);
        }
        // Uses the size read from the arguments in onCreate, or the default 2.
        applyFinderSize(finderSize, finderView);

        // set listeners
        cancelView.setOnClickListener(this);
        extraView.setOnClickListener(this);
        permissionView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scanner_scan_fragment;
    }

    /**
     * Source-only retention: the annotation marks finderSize for tools and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FinderSize {
    }

    private class SimpleResultListener implements OnDecodedListener {
        SimpleResultListener() {
        }

        @Override
        @Deprecated
        public void onDecoded(String content) {
            // The decoded text is sent as "input_content"; with selection the bundle also routes
            // to the type selection, which the scanner home shows with it as its arguments. The
            // fragment then closes itself.
            Bundle bundle = new Bundle();
            bundle.putString("input_content", content);
            if (withSelection) {
                bundle.putString("fragment_router", "//scanner/type_selection");
            }

            setBundle(bundle);
            // auto close self
            removeSelf();
        }
    }
}
