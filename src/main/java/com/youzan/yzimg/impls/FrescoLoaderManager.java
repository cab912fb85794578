package com.youzan.yzimg.impls;

import android.content.Context;

import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

/**
 * Sets up Fresco for yzimg. Encoded images are held in Java-heap buffers and decoded with
 * {@code BitmapFactory}, so no native library of the image pipeline is needed.
 */
public class FrescoLoaderManager {

    /**
     * Set once Fresco is set up; a {@link com.youzan.yzimg.YzImgView} can't be built before.
     */
    public static boolean inited = false;

    /**
     * Must run before any YzImgView is built. The application context is used when there is one,
     * so Fresco holds on to no activity.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final PooledByteBufferFactory byteBufferFactory = new HeapPooledByteBufferFactory();
        // Only the byte buffer factory is swapped; the other pools come from the default config.
        PoolFactory poolFactory = new PoolFactory(PoolConfig.newBuilder().build()) {
            @Override
            public PooledByteBufferFactory getPooledByteBufferFactory() {
                return byteBufferFactory;
            }
        };
        // Downsampling lets encoded images carry the sample size that the BitmapFactory decoder
        // applies.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setPoolFactory(poolFactory)
                .setImageDecoder(new BitmapFactoryImageDecoder())
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(appContext, config);
        // Set only once initialize has returned.
        inited = true;
    }
}
