/*
 * A DraweeView that loads images through a FrescoController instead of through a DraweeController
 * set directly. Each XML-aware constructor calls init, which reads the view's yzimg attributes and
 * the Android layout attributes into a new YzImgConfig. applyConfig then reuses or creates the
 * FrescoController and binds it to this view with that config. Most public setters only forward to
 * that controller, so they depend on applyConfig or setImageController having stored one. A url
 * given in XML is held back and requested only when the view is attached to a window.
 */
package com.youzan.yzimg;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.youzan.yzimg.impls.FrescoController;
import com.youzan.yzimg.impls.FrescoLoaderManager;
import com.youzan.yzimg.interfaces.ImageController;
import com.youzan.yzimg.interfaces.RoundImageController;
import com.youzan.yzimg.tools.Tools;

/**
 * 通过 yzimg 进行图片加载的 ImageView
 */
public class YzImgView extends DraweeView<GenericDraweeHierarchy> implements RoundImageController {

    /**
     * Read by position in readAttributes: index 0 is layout_width, 1 is layout_height, 2 is
     * layout_scale, so reordering this array changes which value each read returns.
     */
    private static final int[] layoutAttrs = new int[]{
            android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr
            .layout_scale
    };

    /**
     * 控制图片加载的
     */
    private FrescoController controller;

    /**
     * Set from the yzimg_url attribute only when it is non-empty; onAttachedToWindow requests it
     * and clears it.
     */
    private String pendingUrl;

    /**
     * Layout 布局上 自带标签的 高
     */
    private int layoutHeight = 0;

    /**
     * Layout 布局上 自带标签的 宽
     */
    private int layoutWidth = 0;

    /**
     * 图片的宽高比
     * <br>比例 ：宽/高
     */
    private float aspectRatio = 0;


    /* ------------------------------ 构造 ------------------------------ */

    public YzImgView(Context context) {
        super(context);
        // With null attrs, readAttributes skips all attribute parsing and binds a default
        // YzImgConfig.
        init(context, null);
    }

    public YzImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YzImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The four-argument super constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YzImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Skips init, so neither the FrescoLoaderManager.inited check nor XML parsing happens; the
     * given config is bound as is.
     */
    public YzImgView(Context context, YzImgConfig config) {
        super(context);
        applyConfig(config);
    }

    /**
     * 获取 资源文件中加载的 Drawable
     * <br> 用法首先获取 resId
     *
     * <pre>
     * {@code
     * int resId = array.getResourceId(
     *      R.styleable.YzImgView_yzimg_placeholderDrawable,
     *      0
     * );
     * }
     * </pre>
     *
     * @param context .
     * @param resId   资源 id
     * @return the drawable
     */
    @Nullable
    private static Drawable loadDrawable(Context context, @DrawableRes int resId) {
        // A resId of 0 is what getResourceId returns here when the attribute has no resource; it
        // yields null without touching Resources, and a missing resource also yields null because
        // NotFoundException is swallowed.
        if (resId != 0) {
            try {
                return context.getResources().getDrawable(resId);
            } catch (Resources.NotFoundException ignore) {
            }
        }
        return null;
    }


    /* ------------------------------ 方法 ------------------------------ */

    /**
     * 初始化
     * 做相关预加载
     *
     * @param context .
     * @param attrs   .
     */
    private void init(Context context, AttributeSet attrs) {
        // In the layout editor only a gray background is drawn; no controller is created on this
        // path, so controller stays null.
        if (isInEditMode()) {
            setBackgroundColor(Color.GRAY);
        } else {
            // Outside edit mode, FrescoLoaderManager must have been initialised before any
            // XML-constructed instance, otherwise construction fails with IllegalStateException.
            if (!FrescoLoaderManager.inited) {
                throw new IllegalStateException("YzImg was not initialized!");
            } else {
                readAttributes(context, attrs);
            }
        }
    }

    /**
     * 读取参数并初始化
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Starts from YzImgConfig defaults; each attribute found overrides one field, and boolean
        // and integer reads pass the current field as their fallback.
        YzImgConfig configOfYzImg = new YzImgConfig();
        if (attrs != null) {
            TypedArray imgViewAttrs = context.obtainStyledAttributes(attrs,
                    R.styleable.YzImgView);
            try {
                // getIndexCount and getIndex visit only attributes actually set in XML, so unset
                // attributes keep the config defaults.
                int attrCount = imgViewAttrs.getIndexCount();
                for (int i = 0; i < attrCount; i++) {
                    int attr = imgViewAttrs.getIndex(i);
                    if (attr == R.styleable.YzImgView_yzimg_isGif) {
                        configOfYzImg.isGif = imgViewAttrs.getBoolean(
                                R.styleable.YzImgView_yzimg_isGif,
                                configOfYzImg.isGif
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_autoRotate) {
                        configOfYzImg.autoRotate = imgViewAttrs.getBoolean(
                                R.styleable.YzImgView_yzimg_autoRotate,
                                configOfYzImg.autoRotate
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_tapToRetry) {
                        configOfYzImg.tapToRetry = imgViewAttrs.getBoolean(
                                R.styleable.YzImgView_yzimg_tapToRetry,
                                configOfYzImg.tapToRetry
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_asCircle) {
                        configOfYzImg.asCircle = imgViewAttrs.getBoolean(
                                R.styleable.YzImgView_yzimg_asCircle,
                                configOfYzImg.asCircle
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_fadeDuration) {
                        configOfYzImg.fadeDuration = imgViewAttrs.getInteger(
                                R.styleable.YzImgView_yzimg_fadeDuration,
                                configOfYzImg.fadeDuration
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_roundedCornerRadius) {
                        // One radius is copied to all four corners; getDimensionPixelOffset
                        // truncates to whole pixels, e.g. 4.6px becomes 4.
                        int radius = imgViewAttrs.getDimensionPixelOffset(
                                R.styleable.YzImgView_yzimg_roundedCornerRadius,
                                0
                        );
                        configOfYzImg.topRightRadius = configOfYzImg.topLeftRadius = configOfYzImg.bottomLeftRadius = configOfYzImg.bottomRightRadius
                                = radius;
                    } else if (attr == R.styleable.YzImgView_yzimg_imageScaleType) {
                        // A value that fromTypedArray cannot map keeps the current imageScaleType;
                        // a layout_scale read later still overrides it.
                        configOfYzImg.imageScaleType = com.youzan.yzimg.consts.ScaleType.fromTypedArray(imgViewAttrs,
                                R.styleable.YzImgView_yzimg_imageScaleType,
                                configOfYzImg.imageScaleType);
                    } else if (attr == R.styleable.YzImgView_yzimg_placeholderDrawable) {
                        int resId = imgViewAttrs.getResourceId(
                                R.styleable.YzImgView_yzimg_placeholderDrawable,
                                0
                        );
                        configOfYzImg.placeholderDrawable = loadDrawable(getContext(), resId);
                    } else if (attr == R.styleable.YzImgView_yzimg_retryDrawable) {
                        int resId = imgViewAttrs.getResourceId(
                                R.styleable.YzImgView_yzimg_retryDrawable,
                                0
                        );
                        configOfYzImg.retryDrawable = loadDrawable(getContext(), resId);
                    } else if (attr == R.styleable.YzImgView_yzimg_failureDrawable) {
                        int resId = imgViewAttrs.getResourceId(
                                R.styleable.YzImgView_yzimg_failureDrawable,
                                0
                        );
                        configOfYzImg.failureDrawable = loadDrawable(getContext(), resId);
                    } else if (attr == R.styleable.YzImgView_yzimg_backgroundDrawable) {
                        int resId = imgViewAttrs.getResourceId(
                                R.styleable.YzImgView_yzimg_backgroundDrawable,
                                0
                        );
                        configOfYzImg.backgroundDrawable = loadDrawable(getContext(), resId);
                    } else if (attr == R.styleable.YzImgView_yzimg_overlayDrawable) {
                        int resId = imgViewAttrs.getResourceId(
                                R.styleable.YzImgView_yzimg_overlayDrawable,
                                0
                        );
                        // Unlike the other drawables, the overlay is stored as a one-element
                        // resource id array rather than loaded here; the id may be 0 if the
                        // attribute did not resolve to a resource.
                        configOfYzImg.overlayResIds = new int[]{resId};
                    } else if (attr == R.styleable.YzImgView_yzimg_pressedDrawable) {
                        int resId = imgViewAttrs.getResourceId(
                                R.styleable.YzImgView_yzimg_pressedDrawable,
                                0
                        );
                        configOfYzImg.pressedDrawable = loadDrawable(getContext(), resId);
                    } else if (attr == R.styleable.YzImgView_yzimg_imageDrawable) {
                        // The main image is kept as a resource id, with the config's current value
                        // as fallback.
                        configOfYzImg.imageResId = imgViewAttrs.getResourceId(
                                R.styleable.YzImgView_yzimg_imageDrawable,
                                configOfYzImg.imageResId
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_roundedBorderColor) {
                        // White is only the fallback when the attribute is present but holds no
                        // readable color; an absent attribute leaves the config default.
                        configOfYzImg.borderColor = imgViewAttrs.getColor(
                                R.styleable.YzImgView_yzimg_roundedBorderColor,
                                Color.WHITE
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_roundedBorderWidth) {
                        configOfYzImg.borderWidth = imgViewAttrs.getDimensionPixelOffset(
                                R.styleable.YzImgView_yzimg_roundedBorderWidth,
                                0
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_roundedPadding) {
                        configOfYzImg.borderPadding = imgViewAttrs.getDimensionPixelOffset(
                                R.styleable.YzImgView_yzimg_roundedPadding,
                                0
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_autoResize) {
                        configOfYzImg.autoResize = imgViewAttrs.getBoolean(
                                R.styleable.YzImgView_yzimg_autoResize,
                                configOfYzImg.autoResize
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_progressiveLoad) {
                        configOfYzImg.progressiveLoad = imgViewAttrs.getBoolean(
                                R.styleable.YzImgView_yzimg_progressiveLoad,
                                configOfYzImg.progressiveLoad
                        );
                    } else if (attr == R.styleable.YzImgView_yzimg_defaultDrawable) {
                        //默认的 drawable
                        int resId = imgViewAttrs.getResourceId(
                                R.styleable.YzImgView_yzimg_defaultDrawable,
                                0
                        );
                        // A loaded default drawable replaces failureDrawable, while both failure
                        // and placeholder scale types become CENTER_CROP even when the drawable
                        // could not be loaded.
                        Drawable defaultDrawable = loadDrawable(getContext(), resId);
                        if (defaultDrawable != null) {
                            configOfYzImg.failureDrawable = defaultDrawable;
                            configOfYzImg.failureDrawable = defaultDrawable;
                        }
                        configOfYzImg.failureScaleType = com.youzan.yzimg.consts.ScaleType.CENTER_CROP;
                        configOfYzImg.placeholderScaleType = com.youzan.yzimg.consts.ScaleType.CENTER_CROP;
                    } else if (attr == R.styleable.YzImgView_yzimg_aspectRatio) {
                        // Stored in the field for applyAspectRatio and also passed to DraweeView's
                        // own aspect ratio; the fallback is the view's current ratio.
                        aspectRatio = imgViewAttrs.getFloat(
                                R.styleable.YzImgView_yzimg_aspectRatio,
                                getAspectRatio());
                        setAspectRatio(aspectRatio);
                    } else if (attr == R.styleable.YzImgView_yzimg_url) {
                        String url = imgViewAttrs.getString(
                                R.styleable.YzImgView_yzimg_url
                        );
                        // A null or empty url leaves pendingUrl null, so nothing is loaded on
                        // attach.
                        if (Tools.isNotEmpty(url)) {
                            pendingUrl = url;
                        }
                    }
                }
                // A second TypedArray reads Android's own layout attributes from the same
                // AttributeSet, using the positions fixed in layoutAttrs.
                TypedArray layoutViewAttrs = context.obtainStyledAttributes(attrs, layoutAttrs);
                try {
                    // getLayoutDimension returns -1 for match_parent and -2 for wrap_content;
                    // clamping to 0 marks the size as unknown, e.g. match_parent gives 0 and 120px
                    // gives 120.
                    layoutWidth = Math.max(0, layoutViewAttrs.getLayoutDimension(0, layoutWidth));
                    layoutHeight = Math.max(0, layoutViewAttrs.getLayoutDimension(1, layoutHeight));

                    // -1 marks an absent layout_scale; when present it wins over
                    // yzimg_imageScaleType because it is read after the attribute loop.
                    int layoutScale = layoutViewAttrs.getInt(2, -1);
                    if (layoutScale != -1) {
                        configOfYzImg.imageScaleType = com.youzan.yzimg.consts.ScaleType.fromValue(layoutScale);
                    }
                } catch (Exception e) {
                    //ignore
                }
                // Reached even when reading a layout attribute threw, since that exception is
                // caught just above.
                layoutViewAttrs.recycle();
                // Runs before the autoResize copy so a side derived from the aspect ratio becomes
                // part of the resize size.
                applyAspectRatio();

                // With autoResize the resize size equals the layout size, where 0 stands for a
                // side that was neither fixed nor derivable.
                if (configOfYzImg.autoResize) {
                    configOfYzImg.resizeHeight = layoutHeight;
                    configOfYzImg.resizeWidth = layoutWidth;
                }
            } catch (Exception e) {
                // On any parsing failure the fields set so far remain, and the config is still
                // bound below.
                e.printStackTrace();

            } finally {
                imgViewAttrs.recycle();
            }
        }
        // Reached on every path through this method, with or without attributes, so the controller
        // is always bound here.
        applyConfig(configOfYzImg);
    }

    /**
     * Applies layout height and width to aspect ratio (if possible)
     */
    private void applyAspectRatio() {
        // Fills in only one missing side: ratio 1.5 with height 100 and width 0 gives width 150;
        // width 200 and height 0 gives height 133 after truncating 133.33. When both sides are
        // known or both are 0, nothing changes.
        if (aspectRatio > 0) {
            if (layoutHeight > 0 && layoutWidth == 0) {
                layoutWidth = (int) (aspectRatio * layoutHeight);
            }
            if (layoutHeight == 0 && layoutWidth > 0) {
                layoutHeight = (int) (layoutWidth / aspectRatio);
            }
        }
    }

    /**
     * 设置默认的图片资源
     *
     * @param resId res id
     * @return self
     */
    public ImageController setPlaceholderResId(@DrawableRes int resId) {
        controller.setPlaceholderResId(resId);
        return this;
    }

    /**
     * 设置图片的宽、高
     *
     * @param width  宽
     * @param height 高
     * @return self
     */
    public ImageController setSize(int width, int height) {
        controller.setSize(width, height);
        return this;
    }

    @Override
    public ImageController setDrawable(Drawable drawable) {
        controller.setDrawable(drawable);
        return this;
    }

    /**
     * 设置是否开启旋转
     *
     * @param autoRotate .
     * @return .
     */
    public ImageController setAutoRotate(boolean autoRotate) {
        controller.setAutoRotate(autoRotate);
        return this;
    }

    /**
     * Sets the image URI.
     */
    public void setImageUri(Uri uri) {
        controller.setImageUri(uri);
    }

    /**
     * Reuses a controller already stored, for example by setImageController, and bind attaches
     * this view together with the given config.
     */
    protected void applyConfig(YzImgConfig yzImgConfig) {
        controller = getOrCreateImageController();
        controller.bind(this, yzImgConfig);
    }

    @Override
    public void setImageUrl(String url) {
        controller.setImageUrl(url);
    }

    @Override
    public void setImageUrlWithListener(String url, Listener listener) {
        controller.setImageUrl(url, listener);
    }


    /**
     * 设置失败的图片
     *
     * @param resId res id
     * @return 当前实例
     */
    public ImageController setFailureRes(@DrawableRes int resId) {
        controller.setFailureRes(resId);
        return this;
    }

    /**
     * 设置背景的图片
     *
     * @param resId .
     * @return 当前实例
     */
    public ImageController setBackgroundRes(@DrawableRes int resId) {
        controller.setBackgroundRes(resId);
        return this;
    }

    /**
     * 设置普通图片
     *
     * @param resId res id
     */
    public void setImageRes(@DrawableRes int resId) {
        controller.setImageRes(resId);
    }

    /**
     * Shows the drawable as the image; {@link #retry()} shows it again.
     *
     * @param drawable the drawable
     * @return self
     */
    public ImageController loadDrawable(Drawable drawable) {
        // Shares its name with the private static resource loader but takes a Drawable and simply
        // forwards to setDrawable.
        return setDrawable(drawable);
    }

    public ImageController asImageController() {
        return this;
    }

    @Override
    public void retry() {
        controller.retry();
    }

    /**
     * Final so subclasses cannot bypass FrescoController; the returned object is the underlying
     * Drawee controller, not the FrescoController.
     */
    @Override
    @Deprecated
    final public DraweeController getController() {
        return super.getController();
    }

    /**
     * 获取图片的配置信息
     *
     * @return .
     */
    public YzImgConfig getImageConfig() {
        // The config belongs to the controller, so this reflects what was bound in applyConfig,
        // not a copy held by the view.
        return controller.getConfig();
    }

    /**
     * 获取当前的 Image controller
     *
     * <p><tt>null</tt>则会生成一个新的对象，而不是在 new 时就生成
     *
     * @return the image controller
     */
    public FrescoController getOrCreateImageController() {
        // Created lazily so the field is first filled in applyConfig rather than during field
        // initialisation.
        if (controller == null) {
            controller = new FrescoController();
        }
        return controller;
    }

    /**
     * 获取 Scale Type
     *
     * @return the scale type
     */
    @Override
    @Deprecated
    public ImageView.ScaleType getScaleType() {
        return super.getScaleType();
    }

    @Override
    protected void onAttachedToWindow() {
        // The super call runs first, then the url held from XML is requested once and cleared so a
        // later re-attach does not load it again.
        super.onAttachedToWindow();
        if (pendingUrl != null) {
            setImageUrl(pendingUrl);
            pendingUrl = null;
        }
    }

    @Override
    @Deprecated
    final public void setController(@Nullable DraweeController draweeController) {
        super.setController(draweeController);
    }

    /**
     * 设置当前图片的 controller
     *
     * @param newOne new controller
     */
    public void setImageController(FrescoController newOne) {
        // Only replaces the field; bind is not called here, though a later applyConfig would bind
        // this controller instead of creating one.
        this.controller = newOne;
    }

    @Deprecated
    @Override
    public void setImageResource(int resId) {
        // Routed to the controller so image loading stays under FrescoController instead of
        // ImageView's own resource handling.
        setImageRes(resId);
    }

    @Deprecated
    @Override
    public void setImageURI(Uri uri) {
        // Routed through setImageUri so the controller, not the inherited Drawee path, loads the
        // uri.
        setImageUri(uri);
    }

    @Deprecated
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // The view's own scale type is set first; the yzimg scale type is derived from the enum
        // position, e.g. CENTER_CROP has ordinal 6 in ImageView.ScaleType, and the null check
        // covers calls made before any controller exists.
        super.setScaleType(scaleType);
        if (controller != null) {
            controller.setScaleType(com.youzan.yzimg.consts.ScaleType.fromValue(scaleType.ordinal()));
        }
    }
}
