/*
 * Holds the state behind a YzImgView: its config, its current source (a URI or a drawable, never
 * both) and an optional listener. bind installs a hierarchy built from the config and shows the
 * config's image resource, if any. Each source setter replaces all three source fields and calls
 * submit. submit either shows the drawable directly with no controller, or builds an image request
 * and a drawee controller from the config. setSize and setAutoRotate only change the config and
 * take effect at the next submit.
 */
package com.youzan.yzimg.impls;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.youzan.yzimg.Listener;
import com.youzan.yzimg.YzImgConfig;
import com.youzan.yzimg.YzImgView;
import com.youzan.yzimg.consts.ScaleType;
import com.youzan.yzimg.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a {@link YzImgView} with Fresco: builds its drawee hierarchy from a {@link YzImgConfig}
 * and loads its current source (an image URI through the image pipeline, or a drawable shown as
 * it is).
 */
public class FrescoController {

    /**
     * Null until bind, and submit returns early while it is null, so a URI set before bind is only
     * stored and is loaded when submit next runs, for example through retry.
     */
    private YzImgView view;

    private YzImgConfig config = new YzImgConfig();

    private Uri uri;

    private Drawable drawable;

    private Listener listener;

    public void bind(YzImgView view, YzImgConfig config) {
        this.view = view;
        this.config = config;
        // The hierarchy has to be on the view before setImageRes, because submit reaches it
        // through the view.
        view.setHierarchy(buildHierarchy(view.getResources(), config));
        if (config.imageResId != 0) {
            setImageRes(config.imageResId);
        }
    }

    public YzImgConfig getConfig() {
        return config;
    }

    /**
     * Like the other hierarchy setters, this goes through the view, so bind must already have run.
     */
    public void setPlaceholderResId(int resId) {
        hierarchy().setPlaceholderImage(resId);
    }

    public void setFailureRes(int resId) {
        hierarchy().setFailureImage(resId);
    }

    public void setBackgroundRes(int resId) {
        hierarchy().setBackgroundImage(resId == 0 ? null : view.getResources().getDrawable(resId));
    }

    /**
     * Only stored; it is applied when submit builds the next request, and only if both sides are
     * positive.
     */
    public void setSize(int width, int height) {
        config.resizeWidth = width;
        config.resizeHeight = height;
    }

    public void setAutoRotate(boolean autoRotate) {
        config.autoRotate = autoRotate;
    }

    public void setScaleType(int scaleType) {
        config.imageScaleType = scaleType;
        // Before bind only the config changes; after bind the live hierarchy is updated as well.
        if (view != null) {
            hierarchy().setActualImageScaleType(ScaleType.toFresco(scaleType));
        }
    }

    public void setDrawable(Drawable drawable) {
        this.uri = null;
        this.drawable = drawable;
        // A drawable has no listener, so a listener left from an earlier URL load is dropped here.
        this.listener = null;
        submit();
    }

    public void setImageRes(int resId) {
        setDrawable(resId == 0 ? null : view.getResources().getDrawable(resId));
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    public void setImageUrl(String url, Listener listener) {
        setImageUri(Tools.toUri(url), listener);
    }

    public void setImageUri(Uri uri) {
        setImageUri(uri, null);
    }

    private void setImageUri(Uri uri, Listener listener) {
        this.uri = uri;
        this.drawable = null;
        this.listener = listener;
        submit();
    }

    public void retry() {
        submit();
    }

    private GenericDraweeHierarchy hierarchy() {
        return view.getHierarchy();
    }

    private void submit() {
        if (view == null) {
            return;
        }
        // Removing the controller stops an earlier URI load from replacing the drawable later.
        // reset clears the previous image, then the drawable is set at full progress with
        // immediate true, so it shows without fading in.
        if (uri == null) {
            // a drawable (or nothing) is shown as it is, without a request
            view.setController(null);
            hierarchy().reset();
            if (drawable != null) {
                hierarchy().setImage(drawable, 1f, true);
            }
            return;
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(config.autoRotate)
                .setProgressiveRenderingEnabled(config.progressiveLoad);
        // Example: 200 by 0 adds no resize, while 200 by 150 asks the pipeline to scale the
        // decoded image down to about 200 by 150.
        if (config.resizeWidth > 0 && config.resizeHeight > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(config.resizeWidth, config.resizeHeight));
        }
        ImageRequest request = requestBuilder.build();
        // Copied into a final local so the anonymous listener reports to the listener of this
        // request, even if the field changes afterwards.
        final Listener l = listener;
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setTapToRetryEnabled(config.tapToRetry)
                .setAutoPlayAnimations(config.isGif)
                .setControllerListener(l == null ? null : new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        l.onSuccess();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Listener.onFailure hands the error to onError unless a subclass
                        // overrides it.
                        l.onFailure(throwable);
                    }
                })
                .build();
        view.setController(controller);
    }

    private static GenericDraweeHierarchy buildHierarchy(Resources res, YzImgConfig c) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(res)
                .setFadeDuration(c.fadeDuration)
                .setActualImageScaleType(ScaleType.toFresco(c.imageScaleType));
        if (c.placeholderDrawable != null) {
            builder.setPlaceholderImage(c.placeholderDrawable, ScaleType.toFresco(c.placeholderScaleType));
        }
        if (c.failureDrawable != null) {
            builder.setFailureImage(c.failureDrawable, ScaleType.toFresco(c.failureScaleType));
        }
        if (c.retryDrawable != null) {
            builder.setRetryImage(c.retryDrawable);
        }
        if (c.backgroundDrawable != null) {
            builder.setBackground(c.backgroundDrawable);
        }
        if (c.pressedDrawable != null) {
            builder.setPressedStateOverlay(c.pressedDrawable);
        }
        if (c.overlayResIds != null) {
            List<Drawable> overlays = new ArrayList<>();
            for (int resId : c.overlayResIds) {
                // Zero ids are skipped; if every id is zero, no overlays are set.
                if (resId != 0) {
                    overlays.add(res.getDrawable(resId));
                }
            }
            if (!overlays.isEmpty()) {
                builder.setOverlays(overlays);
            }
        }
        RoundingParams rounding = null;
        // A circle wins over corner radii, and radii apply only if at least one is positive.
        // Example: asCircle false with topLeft 8 and the others 0 rounds only the top-left corner,
        // by 8 pixels.
        if (c.asCircle) {
            rounding = RoundingParams.asCircle();
        } else if (c.topLeftRadius > 0 || c.topRightRadius > 0 || c.bottomRightRadius > 0 || c.bottomLeftRadius > 0) {
            rounding = RoundingParams.fromCornersRadii(c.topLeftRadius, c.topRightRadius,
                    c.bottomRightRadius, c.bottomLeftRadius);
        }
        if (rounding != null) {
            if (c.borderWidth > 0) {
                rounding.setBorder(c.borderColor, c.borderWidth);
            }
            // Padding applies whenever there is rounding, with or without a border; with no
            // rounding, the border settings have no effect.
            rounding.setPadding(c.borderPadding);
            builder.setRoundingParams(rounding);
        }
        return builder.build();
    }
}
