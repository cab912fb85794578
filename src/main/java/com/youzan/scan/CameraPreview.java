/*
 * Runs the back camera's preview on this view's surface and passes its frames to a preview
 * callback. startPreview records a request and opens the camera only after surfaceCreated has set
 * surfaceReady. surfaceDestroyed releases the camera but keeps the request and the callback, so
 * the next surface restarts the preview. The state listener hears true when a preview starts, and
 * false when a start fails or a running preview stops. The camera is opened on the first start and
 * released on every stop, surface loss or detach.
 */
package com.youzan.scan;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Shows the back camera's preview. A start asked for before the surface exists runs once it does.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private Camera camera;
    /**
     * Stays -1 until a camera is opened; while it is -1, getCameraOrientation looks the back
     * camera up itself.
     */
    private int cameraId = -1;
    private boolean surfaceReady;
    /**
     * Set by startPreview and cleared by stopPreview; surfaceCreated reads it to decide whether to
     * start.
     */
    private boolean startRequested;
    /**
     * True only between a successful camera.startPreview and the next releaseCamera.
     */
    private boolean previewing;
    private Camera.PreviewCallback previewCallback;
    private onPreviewStateChangeListener previewStateListener;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPreviewStateListener(onPreviewStateChangeListener listener) {
        this.previewStateListener = listener;
    }

    /**
     * Frames go to this callback from the next start on, until the preview stops.
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        this.previewCallback = callback;
        if (camera != null) {
            // A camera that is already open gets the callback at once; otherwise startPreview
            // hands it over after it opens the camera.
            camera.setPreviewCallback(callback);
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Degrees the camera's image is turned against the device's natural orientation.
     */
    public int getCameraOrientation() {
        // Before any camera is opened, the back camera is looked up so the angle is known ahead of
        // the start; with no camera at all the result is 0.
        int id = cameraId >= 0 ? cameraId : findBackCamera();
        if (id < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.orientation;
    }

    public void startPreview() {
        startRequested = true;
        // Returns without opening the camera while the surface is missing or a preview already
        // runs; in the first case surfaceCreated calls this again.
        if (!surfaceReady || previewing) {
            return;
        }
        try {
            if (camera == null) {
                cameraId = findBackCamera();
                // findBackCamera gives -1 only when the device reports no cameras.
                if (cameraId < 0) {
                    Log.w(TAG, "no camera");
                    notifyState(false);
                    return;
                }
                camera = Camera.open(cameraId);
                choosePreviewSize(camera);
            }
            // Example: camera orientation 90 and display rotation 270 give (90 - 270) % 360 =
            // -180, then +360 = 180, then % 360 = 180; the double modulo keeps a negative
            // difference within 0..359.
            camera.setDisplayOrientation(
                    ((getCameraOrientation() - ScannerUtils.getDisplayRotation(getContext())) % 360 + 360) % 360);
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
            notifyState(true);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "failed to start the camera preview", e);
            releaseCamera();
            notifyState(false);
        }
    }

    public void stopPreview() {
        startRequested = false;
        // The callback is dropped too, so a later start delivers no frames until
        // setPreviewCallback is called again.
        previewCallback = null;
        // Read before releaseCamera clears previewing, so the listener hears false only when a
        // preview was actually running.
        boolean wasPreviewing = previewing;
        releaseCamera();
        if (wasPreviewing) {
            notifyState(false);
        }
    }

    private void releaseCamera() {
        // Cleared first, so isPreviewing is false even if stopping the camera throws.
        previewing = false;
        if (camera != null) {
            try {
                // The callback is removed before the stop, so no frame arrives for a camera that
                // is being released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "failed to stop the camera preview", e);
            }
            // Release still runs when stopPreview threw, because that exception is caught above.
            camera.release();
            camera = null;
        }
    }

    /**
     * Without a listener, state changes are dropped.
     */
    private void notifyState(boolean canDecoding) {
        if (previewStateListener != null) {
            previewStateListener.onPreviewStateChanged(canDecoding);
        }
    }

    private static int findBackCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        // A device with cameras but none facing back falls back to camera 0.
        return count > 0 ? 0 : -1;
    }

    /**
     * Picks the largest preview size up to 1920x1080.
     */
    private static void choosePreviewSize(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Compares pixel areas, not sides. 1920x1080 is 2073600 px, so 2048x1024 (2097152) is
            // skipped, while 1600x1200 (1920000) is kept even though it is taller than 1080.
            if (size.width * size.height <= 1920 * 1080
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        // When every size is larger than the limit, the camera keeps its default preview size.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Runs a start that was asked for while the surface was missing.
        if (startRequested) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        boolean restart = startRequested;
        Camera.PreviewCallback callback = previewCallback;
        // stopPreview clears both the request and the callback, so they are saved before the call
        // and put back after it.
        stopPreview();
        // the start is asked for again when the surface comes back
        startRequested = restart;
        previewCallback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unlike surface loss, detaching clears the request, so a view that is attached again
        // needs a new startPreview.
        stopPreview();
        super.onDetachedFromWindow();
    }

    public interface onPreviewStateChangeListener {
        void onPreviewStateChanged(boolean canDecoding);
    }
}
