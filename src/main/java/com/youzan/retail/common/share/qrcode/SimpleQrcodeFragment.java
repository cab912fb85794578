/*
 * Shows a QR code for the URL passed in the fragment's arguments and lets the user save it to the
 * gallery. onCreate reads the URL. onViewCreated sizes the views from the screen width, hides the
 * result views and starts a background thread that renders the bitmap into the shared qrcodeBitmap
 * field. That thread posts message codes to UpdateHandler, which starts the progress wheel, stops
 * it and then reveals the image, the tips and the save button. Saving needs storage write
 * permission; if it is missing, it is requested with code 26, and onPermissionsGranted finishes
 * the save.
 */
package com.youzan.retail.common.share.qrcode;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.retail.common.R;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.QrcodeUtils;
import com.youzan.titan.internal.ProgressWheel;

import java.lang.ref.WeakReference;
import java.util.List;

public class SimpleQrcodeFragment extends BaseFragment implements PermissionCallbacks {
    private ImageView qrcodeImageView;
    private View qrcodeLayout;
    private TextView shareTips;
    private ProgressWheel progressWheel;

    private ViewGroup.LayoutParams imageLayoutParams;
    /**
     * Written by the worker thread and read by UpdateHandler after msgShowQrcode; it stays null if
     * encoding throws.
     */
    private Bitmap qrcodeBitmap = null;
    private String imageUrl;

    /**
     * The Handler is built together with the fragment, so it binds to the looper of the thread
     * that constructs the fragment, and the worker's messages are handled there.
     */
    private UpdateHandler updateHandler = new UpdateHandler(this);
    /**
     * Codes matched in UpdateHandler.handleMessage. Each worker run sends start, then end only if
     * encoding succeeded, then show.
     */
    private static int msgShowQrcode = 0x1, msgLoadStart = 0x2, msgLoadEnd = 0x3;
    private Button saveButton;

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Every denial goes to the library's never-ask-again check, whatever the request code,
        // with a notice formatted with the app's name.
        ZanPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.permission_denied_notice, getString(R.string.app_name)),
                R.string.settings,
                R.string.cancel,
                perms,
                null);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 26 is the code the save button requests with, so only that grant resumes the save.
        if (26 == requestCode) {
            QrcodeUtils.saveQrcodeImage(getActivity(), qrcodeImageView);
        }
    }

    static class UpdateHandler extends Handler {
        /**
         * A weak reference keeps a queued message from holding on to a destroyed fragment; once
         * the reference is cleared, the message does nothing.
         */
        private final WeakReference<SimpleQrcodeFragment> fragmentRef;

        UpdateHandler(SimpleQrcodeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SimpleQrcodeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // The save button becomes visible only here, so it cannot be pressed before the
                // image has been set.
                if (msg.what == msgShowQrcode) {
                    fragment.saveButton.setVisibility(View.VISIBLE);
                    fragment.qrcodeLayout.setVisibility(View.VISIBLE);
                    fragment.qrcodeImageView.setImageBitmap(fragment.qrcodeBitmap);
                    fragment.shareTips.setVisibility(View.VISIBLE);
                } else if (msg.what == msgLoadStart) {
                    fragment.showProgress();
                } else if (msg.what == msgLoadEnd) {
                    fragment.hideProgress();
                }
            }
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // If there are no arguments or no such key, imageUrl stays null and the worker passes
            // it unchanged to createQrBitmap.
            imageUrl = arguments.getString("EXTRA_IMAGE_URL");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the library so it can call back through this fragment's
        // PermissionCallbacks methods.
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Views are looked up and hidden on the main thread before the worker thread starts, because
     * the task reads imageLayoutParams and may touch no view.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saveButton = view.findViewById(R.id.save_to_gallery);

        shareTips = view.findViewById(R.id.share_tips);
        qrcodeImageView = view.findViewById(R.id.qrcode_imageview);
        qrcodeLayout = view.findViewById(R.id.qrcode_layout);
        progressWheel = view.findViewById(R.id.fragment_simple_qrcode_progressbar);

        saveButton.setVisibility(View.GONE);
        qrcodeLayout.setVisibility(View.GONE);
        shareTips.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = qrcodeLayout.getLayoutParams();
        // The frame is 72% and the image 70% of the screen width, both square. For example, a 1080
        // px wide screen gives a frame of about 777 px and an image of about 756 px, since the
        // casts truncate.
        layoutParams.height = (int) (DensityUtil.getScreenWidth(getContext()) * 0.72);
        layoutParams.width = (int) (DensityUtil.getScreenWidth(getContext()) * 0.72);
        qrcodeLayout.setLayoutParams(layoutParams);
        // Kept in a field because the worker reads its width as the bitmap size, so the rendered
        // code matches the view.
        imageLayoutParams = qrcodeImageView.getLayoutParams();
        imageLayoutParams.height = (int) (DensityUtil.getScreenWidth(getContext()) * 0.7);
        imageLayoutParams.width = (int) (DensityUtil.getScreenWidth(getContext()) * 0.7);
        qrcodeImageView.setLayoutParams(imageLayoutParams);

        Runnable qrcodeTask = new Runnable() {
            public void run() {
                try {
                    // Progress is driven through the handler because this code runs off the main
                    // thread.
                    updateHandler.sendEmptyMessage(msgLoadStart);
                    // Encodes imageUrl into a square bitmap whose side is the image width set
                    // above.
                    qrcodeBitmap = QrcodeUtils.createQrBitmap(imageUrl, imageLayoutParams.width, 2, Color.WHITE);
                    updateHandler.sendEmptyMessage(msgLoadEnd);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                // Sent outside the try, so the result views are revealed whether or not encoding
                // threw.
                updateHandler.sendEmptyMessage(msgShowQrcode);
            }
        };

        // Started on every onViewCreated, so recreating the view renders the code again.
        new Thread(qrcodeTask).start();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves at once when write permission is held; otherwise requests it with code 26
                // and leaves the save to onPermissionsGranted.
                if (ZanPermissions.hasPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    QrcodeUtils.saveQrcodeImage(getActivity(), qrcodeImageView);
                } else {
                    ZanPermissions.requestPermissions(SimpleQrcodeFragment.this, 26,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_qrcode;
    }


    @Override
    public void showProgress() {
        progressWheel.spin();
    }

    @Override
    public void hideProgress() {
        progressWheel.stopSpinning();
    }
}
