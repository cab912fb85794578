/*
 * Reads codes from camera frames through a list of decoders, tried in order; the first non-empty
 * text wins. getInstance builds one shared instance, which holds the zbar decoder when Zbar.create
 * gives one, and hasDecoder tells whether that list is empty. decode wraps the attempt in an
 * Observable run on the computation scheduler, so nothing is read until it is subscribed. Data and
 * its Builder turn a frame and the view's geometry into the frame-coordinate rect and orientation
 * that decode takes.
 */
package com.youzan.scan;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reads camera frames with every decoder that could be created, in turn, off the main thread.
 */
public class MultiDecoder {

    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MultiDecoder instance;

    private final List<IDecoder> decoders;

    MultiDecoder(List<IDecoder> decoders) {
        // Copied and wrapped, so later changes to the caller's list do not reach this object.
        this.decoders = Collections.unmodifiableList(new ArrayList<>(decoders));
    }

    public static MultiDecoder getInstance() {
        if (instance == null) {
            synchronized (MultiDecoder.class) {
                // The second check inside the lock keeps two racing threads from each building an
                // instance.
                if (instance == null) {
                    List<IDecoder> decoders = new ArrayList<>();
                    // Zbar.create() gives null when its native part can't be linked.
                    IDecoder zbar = Zbar.create();
                    if (zbar != null) {
                        decoders.add(zbar);
                    }
                    // An instance with no decoders is still kept; hasDecoder is then false and
                    // every decode completes without a value.
                    instance = new MultiDecoder(decoders);
                }
            }
        }
        return instance;
    }

    public boolean hasDecoder() {
        return !decoders.isEmpty();
    }

    /**
     * Emits the text of the first code found and completes; completes without a value when no
     * decoder reads the frame. Runs on the computation scheduler.
     */
    public Observable<String> decode(@NonNull final byte[] data, @NonNull final Point size,
                                     @NonNull final Point resolution, final int format,
                                     @NonNull final Rect rect, final int orientation) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // Decoders run in list order; a null or empty text moves on to the next one.
                for (IDecoder decoder : decoders) {
                    String text = decoder.decode(data, size, resolution, format, rect, orientation);
                    if (!TextUtils.isEmpty(text)) {
                        return text;
                    }
                }
                return null;
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String text) {
                return text != null;
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * One camera frame with what is needed to read it.
     */
    public static class Data {
        private final byte[] data;
        private final Point size;
        private final Point resolution;
        private final int format;
        private final Rect rect;
        private final int orientation;

        Data(byte[] data, Point size, Point resolution, int format, Rect rect, int orientation) {
            this.data = data;
            this.size = size;
            this.resolution = resolution;
            this.format = format;
            this.rect = rect;
            this.orientation = orientation;
        }

        public byte[] getData() {
            return data;
        }

        /** The frame's width and height. */
        public Point getSize() {
            return size;
        }

        /** The finder view's width and height. */
        public Point getResolution() {
            return resolution;
        }

        public int getFormat() {
            return format;
        }

        /** The finder's area in frame coordinates. */
        public Rect getRect() {
            return rect;
        }

        /** Degrees the frame is turned against the screen. */
        public int getOrientation() {
            return orientation;
        }

        public static class Builder {
            private byte[] data;
            private Point previewSize;
            private int cameraOrientation;
            private Rect previewRect;
            private Point finderViewSize;
            private int displayRotation;
            /**
             * Defaults to NV21, the camera preview's default format.
             */
            private int format = ImageFormat.NV21;

            public Builder data(byte[] data) {
                this.data = data;
                return this;
            }

            public Builder previewSize(Point previewSize) {
                this.previewSize = previewSize;
                return this;
            }

            public Builder cameraOrientation(int cameraOrientation) {
                this.cameraOrientation = cameraOrientation;
                return this;
            }

            public Builder previewRect(Rect previewRect) {
                this.previewRect = previewRect;
                return this;
            }

            public Builder finderViewSize(Point finderViewSize) {
                this.finderViewSize = finderViewSize;
                return this;
            }

            /** Screen rotation in degrees (see ScannerUtils.getDisplayRotation). */
            public Builder displayRotation(int displayRotation) {
                this.displayRotation = displayRotation;
                return this;
            }

            public Builder format(int format) {
                this.format = format;
                return this;
            }

            public Data build() {
                // Only data and preview size are required; the other fields fall back to 0, null
                // or NV21.
                if (data == null || previewSize == null) {
                    throw new IllegalStateException("frame data and preview size are required");
                }
                // Example: camera 90 and display rotation 0 give 90; camera 90 and rotation 180
                // give (-90 % 360 + 360) % 360 = 270.
                int orientation = ((cameraOrientation - displayRotation) % 360 + 360) % 360;
                // A view size with a zero or negative side counts as missing.
                Point viewSize = finderViewSize != null && finderViewSize.x > 0 && finderViewSize.y > 0
                        ? finderViewSize : null;
                // Without both a finder rect and a usable view size, the whole frame is read.
                Rect frameRect = new Rect(0, 0, previewSize.x, previewSize.y);
                if (previewRect != null && viewSize != null) {
                    frameRect = toFrameRect(previewRect, viewSize, previewSize, orientation);
                }
                // When the view size is missing, the resolution falls back to a copy of the
                // preview size.
                return new Data(data, previewSize,
                        viewSize != null ? viewSize : new Point(previewSize), format, frameRect, orientation);
            }

            /**
             * Maps a rect in view coordinates to frame coordinates: the frame is the view turned by
             * orientation degrees and scaled to the preview size.
             */
            private static Rect toFrameRect(Rect inView, Point view, Point frame, int orientation) {
                // A quarter turn swaps which frame axis runs across the screen.
                boolean turned = orientation == 90 || orientation == 270;
                // frame axes as seen on screen
                float scaleX = (turned ? frame.y : frame.x) / (float) view.x;
                // Example: a 1920x1080 frame shown at 90 degrees in a 1080x1920 view gives scaleX
                // = 1080/1080 = 1 and scaleY = 1920/1920 = 1.
                float scaleY = (turned ? frame.x : frame.y) / (float) view.y;
                int left = Math.round(inView.left * scaleX);
                int right = Math.round(inView.right * scaleX);
                int top = Math.round(inView.top * scaleY);
                int bottom = Math.round(inView.bottom * scaleY);
                Rect rect;
                switch (orientation) {
                    case 90:
                        // At 90 degrees the view's vertical becomes frame x, and its horizontal
                        // runs backward along frame y. Example: view rect 180,600 to 900,1320
                        // gives frame rect 600,180 to 1320,900, since 1080 - 900 = 180 and 1080 -
                        // 180 = 900.
                        rect = new Rect(top, frame.y - right, bottom, frame.y - left);
                        break;
                    case 180:
                        // At 180 degrees both axes are mirrored across the frame.
                        rect = new Rect(frame.x - right, frame.y - bottom, frame.x - left, frame.y - top);
                        break;
                    case 270:
                        // At 270 degrees frame x comes from the view's vertical mirrored, and
                        // frame y from its horizontal as is.
                        rect = new Rect(frame.x - bottom, left, frame.x - top, right);
                        break;
                    default:
                        rect = new Rect(left, top, right, bottom);
                        break;
                }
                // intersect clips the rect to the frame; when none of it lies inside, the whole
                // frame is read instead.
                if (!rect.intersect(0, 0, frame.x, frame.y)) {
                    rect.set(0, 0, frame.x, frame.y);
                }
                return rect;
            }
        }
    }
}
