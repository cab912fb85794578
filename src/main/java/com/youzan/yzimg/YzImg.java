package com.youzan.yzimg;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.youzan.yzimg.impls.FrescoLoaderManager;
import com.youzan.yzimg.tools.Tools;

/**
 * Entry of the image library: {@link #init(Context)} once when the app starts, then
 * {@code YzImg.with(context).loadBitmap(url, listener)} for a decoded bitmap; a
 * {@link YzImgView} shows an image itself.
 */
public class YzImg {

    private final Context context;

    private YzImg(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        FrescoLoaderManager.init(context);
    }

    public static YzImg with(Context context) {
        return new YzImg(context);
    }

    /**
     * Loads and decodes the image at the address; the listener is called on the main thread.
     */
    public void loadBitmap(String url, final BaseListener listener) {
        // ImageRequest.fromUri gives null for a null uri. That failure is reported right away, on
        // the calling thread.
        ImageRequest request = ImageRequest.fromUri(Tools.toUri(url));
        if (request == null) {
            listener.onFailure(new IllegalArgumentException("No image address: " + url));
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // The subscriber passes on only a finished result and closes the image reference
        // afterwards. That is why the bitmap is valid only during onBitmapLoaded.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Null when the decoded image is not a plain bitmap, e.g. an animated image.
                if (bitmap == null) {
                    listener.onFailure(new IllegalStateException("No bitmap: " + url));
                } else {
                    listener.onBitmapLoaded(bitmap);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // UiThreadImmediateExecutorService runs this at once on the main thread, or posts
                // it there from any other thread.
                listener.onFailure(dataSource.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
