/*
 * Implements Fresco's ImageDecoder with the platform BitmapFactory. It decodes the encoded bytes
 * using the pipeline's sample size and bitmap config, then wraps the bitmap in a
 * CloseableStaticBitmap that carries the image's rotation angle and EXIF orientation.
 */
package com.youzan.yzimg.impls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.streams.LimitedInputStream;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;

import java.io.InputStream;

/**
 * Decodes an encoded image with {@code BitmapFactory} (still images; the first frame of an
 * animation).
 */
class BitmapFactoryImageDecoder implements ImageDecoder {

    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                 ImageDecodeOptions options) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size below 1 is raised to 1, which is full size; 2 would keep every other pixel
        // in each direction.
        bitmapOptions.inSampleSize = Math.max(1, encodedImage.getSampleSize());
        bitmapOptions.inPreferredConfig = options.bitmapConfig;
        InputStream in = encodedImage.getInputStream();
        // When the given length is shorter than the stored image, the stream is capped at that
        // many bytes so only that part is decoded.
        if (length < encodedImage.getSize()) {
            in = new LimitedInputStream(in, length);
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
        if (bitmap == null) {
            // A null result from BitmapFactory is turned into an exception, so the caller never
            // receives a wrapper around a null bitmap.
            throw new IllegalStateException("The image could not be decoded");
        }
        return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), qualityInfo,
                encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
    }
}
