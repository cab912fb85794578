/*
 * Links a camera preview found in this fragment's view to a decoder. While scanning, each preview
 * frame is packed with the preview and finder geometry and decoded one at a time. The first result
 * is posted to the main thread, stops the preview, beeps and reaches a listener. The decoding
 * field doubles as the busy flag. startPreview and stopPreview calls made before the view exists
 * are kept in the pending flags and applied in onViewCreated.
 */
package com.youzan.scan;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import rx.Subscriber;
import rx.Subscription;

/**
 * Camera scanning screen: its layout (from the subclass) holds a CameraPreview and an
 * AbsFinderView. Frames are read one at a time; a read code stops scanning, beeps and goes to the
 * OnDecodedListener (set here, or the parent fragment or activity when they are one).
 */
public class CaptureFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPreview cameraPreview;
    private AbsFinderView finderView;
    private BeepManager beepManager;
    private OnDecodedListener decodedListener;
    private Subscription decoding;
    private boolean pendingStart;
    /**
     * Read only while pendingStart is true.
     */
    private boolean pendingScanning;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Besides a busy decoder, a null buffer or a destroyed view, where finderView is null,
            // also drops the frame.
            if (decoding != null || data == null || finderView == null) {
                return;
            }
            MultiDecoder.Data frame;
            try {
                // Camera calls can throw a RuntimeException here; the frame is then logged and
                // skipped.
                Camera.Size size = camera.getParameters().getPreviewSize();
                frame = new MultiDecoder.Data.Builder()
                        .data(data)
                        .previewSize(new Point(size.width, size.height))
                        .cameraOrientation(cameraPreview.getCameraOrientation())
                        .previewRect(finderView.getPreviewRect())
                        .finderViewSize(new Point(finderView.getWidth(), finderView.getHeight()))
                        .displayRotation(ScannerUtils.getDisplayRotation(finderView.getContext()))
                        .build();
            } catch (RuntimeException e) {
                Log.e("scanner", "failed to retrieve data", e);
                return;
            }
            decodeFrame(frame);
        }
    };

    public void setOnDecodedListener(OnDecodedListener listener) {
        this.decodedListener = listener;
    }

    /**
     * Reads one frame; frames that come while one is being read are dropped.
     */
    void decodeFrame(MultiDecoder.Data frame) {
        Subscriber<String> subscriber = new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        decoding = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("scanner", "failed to detect", e);
                        decoding = null;
                    }

                    @Override
                    public void onNext(final String text) {
                        // Posted to the main handler so onDecoded, which touches fragment state
                        // and the preview, runs on the main thread whatever thread the decoder
                        // emits on.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDecoded(text);
                            }
                        });
                    }
                };
        // Set before subscribing, so a decode that completes synchronously clears it again. Set
        // afterwards, it would keep a finished subscriber and block every later frame.
        decoding = subscriber;
        MultiDecoder.getInstance()
                .decode(frame.getData(), frame.getSize(), frame.getResolution(), frame.getFormat(),
                        frame.getRect(), frame.getOrientation())
                .subscribe(subscriber);
    }

    private void onDecoded(String text) {
        // A result that arrives after the fragment is detached is ignored.
        if (getActivity() == null) {
            return;
        }
        // Stopping first ends scanning, so each code is reported once until startPreview is called
        // again.
        stopPreview();
        if (beepManager != null) {
            beepManager.playBeep();
        }
        // Lookup order: the listener from setOnDecodedListener, then the parent fragment, then the
        // activity. With none of them, the text is dropped.
        OnDecodedListener listener = decodedListener;
        if (listener == null && getParentFragment() instanceof OnDecodedListener) {
            listener = (OnDecodedListener) getParentFragment();
        }
        if (listener == null && getActivity() instanceof OnDecodedListener) {
            listener = (OnDecodedListener) getActivity();
        }
        if (listener != null) {
            listener.onDecoded(text);
        }
    }

    /**
     * Starts the camera preview; with scanning true its frames are read.
     */
    public void startPreview(boolean scanning) {
        if (cameraPreview == null) {
            // There is no preview before onViewCreated, so the request is stored and replayed
            // there.
            pendingStart = true;
            pendingScanning = scanning;
            return;
        }
        if (cameraPreview.isPreviewing()) {
            stopPreview();
        }
        if (scanning) {
            cameraPreview.setPreviewCallback(previewCallback);
        }
        cameraPreview.startPreview();
    }

    /**
     * Stops the preview and the reading of frames.
     */
    public void stopPreview() {
        if (cameraPreview == null) {
            // Cancels a stored start so onViewCreated does not begin the preview.
            pendingStart = false;
            return;
        }
        cameraPreview.stopPreview();
    }

    /**
     * The finder view of the layout.
     */
    public AbsFinderView getFinderView() {
        return finderView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Searched depth-first through the whole layout, so the two views may sit at any depth.
        cameraPreview = find(view, CameraPreview.class);
        finderView = find(view, AbsFinderView.class);
        if (cameraPreview == null || finderView == null) {
            // Thrown during view creation, so a layout missing either view fails at once instead
            // of on the first frame.
            throw new IllegalStateException("the layout needs a CameraPreview and an AbsFinderView");
        }
        beepManager = new BeepManager(getActivity());
        if (pendingStart) {
            pendingStart = false;
            startPreview(pendingScanning);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (decoding != null) {
            // Cancels the decode in progress and clears the busy flag, so frames are read again
            // once a new view starts scanning.
            decoding.unsubscribe();
            decoding = null;
        }
        if (beepManager != null) {
            beepManager.close();
        }
        // With the views cleared, later startPreview calls wait for the next onViewCreated.
        cameraPreview = null;
        finderView = null;
    }

    private static <T> T find(View view, Class<T> type) {
        // The view itself is checked before its children, and the first match in layout order
        // wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
