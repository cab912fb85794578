package com.youzan.yzimg;

/**
 * YzImg 自定义的 xml 属性 id
 * <li>{@link styleable}
 * <li>{@link id}
 * <li>{@link attr}
 */
public final class R {

    public static final class styleable {
        public static final int GenericDraweeHierarchy_actualImageScaleType = 11;
        public static final int GenericDraweeHierarchy_backgroundImage = 12;
        public static final int GenericDraweeHierarchy_fadeDuration = 0;
        public static final int GenericDraweeHierarchy_failureImage = 6;
        public static final int GenericDraweeHierarchy_failureImageScaleType = 7;
        public static final int GenericDraweeHierarchy_overlayImage = 13;
        public static final int GenericDraweeHierarchy_placeholderImage = 2;
        public static final int GenericDraweeHierarchy_placeholderImageScaleType = 3;
        public static final int GenericDraweeHierarchy_pressedStateOverlayImage = 14;
        public static final int GenericDraweeHierarchy_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeHierarchy_progressBarImage = 8;
        public static final int GenericDraweeHierarchy_progressBarImageScaleType = 9;
        public static final int GenericDraweeHierarchy_retryImage = 4;
        public static final int GenericDraweeHierarchy_retryImageScaleType = 5;
        public static final int GenericDraweeHierarchy_roundAsCircle = 15;
        public static final int GenericDraweeHierarchy_roundBottomEnd = 24;
        public static final int GenericDraweeHierarchy_roundBottomLeft = 20;
        public static final int GenericDraweeHierarchy_roundBottomRight = 19;
        public static final int GenericDraweeHierarchy_roundBottomStart = 23;
        public static final int GenericDraweeHierarchy_roundTopEnd = 22;
        public static final int GenericDraweeHierarchy_roundTopLeft = 17;
        public static final int GenericDraweeHierarchy_roundTopRight = 18;
        public static final int GenericDraweeHierarchy_roundTopStart = 21;
        public static final int GenericDraweeHierarchy_roundWithOverlayColor = 25;
        public static final int GenericDraweeHierarchy_roundedCornerRadius = 16;
        public static final int GenericDraweeHierarchy_roundingBorderColor = 27;
        public static final int GenericDraweeHierarchy_roundingBorderPadding = 28;
        public static final int GenericDraweeHierarchy_roundingBorderWidth = 26;
        public static final int GenericDraweeHierarchy_viewAspectRatio = 1;
        public static final int SimpleDraweeView_actualImageResource = 30;
        public static final int SimpleDraweeView_actualImageScaleType = 11;
        public static final int SimpleDraweeView_actualImageUri = 29;
        public static final int SimpleDraweeView_backgroundImage = 12;
        public static final int SimpleDraweeView_fadeDuration = 0;
        public static final int SimpleDraweeView_failureImage = 6;
        public static final int SimpleDraweeView_failureImageScaleType = 7;
        public static final int SimpleDraweeView_overlayImage = 13;
        public static final int SimpleDraweeView_placeholderImage = 2;
        public static final int SimpleDraweeView_placeholderImageScaleType = 3;
        public static final int SimpleDraweeView_pressedStateOverlayImage = 14;
        public static final int SimpleDraweeView_progressBarAutoRotateInterval = 10;
        public static final int SimpleDraweeView_progressBarImage = 8;
        public static final int SimpleDraweeView_progressBarImageScaleType = 9;
        public static final int SimpleDraweeView_retryImage = 4;
        public static final int SimpleDraweeView_retryImageScaleType = 5;
        public static final int SimpleDraweeView_roundAsCircle = 15;
        public static final int SimpleDraweeView_roundBottomEnd = 24;
        public static final int SimpleDraweeView_roundBottomLeft = 20;
        public static final int SimpleDraweeView_roundBottomRight = 19;
        public static final int SimpleDraweeView_roundBottomStart = 23;
        public static final int SimpleDraweeView_roundTopEnd = 22;
        public static final int SimpleDraweeView_roundTopLeft = 17;
        public static final int SimpleDraweeView_roundTopRight = 18;
        public static final int SimpleDraweeView_roundTopStart = 21;
        public static final int SimpleDraweeView_roundWithOverlayColor = 25;
        public static final int SimpleDraweeView_roundedCornerRadius = 16;
        public static final int SimpleDraweeView_roundingBorderColor = 27;
        public static final int SimpleDraweeView_roundingBorderPadding = 28;
        public static final int SimpleDraweeView_roundingBorderWidth = 26;
        public static final int SimpleDraweeView_viewAspectRatio = 1;
        public static final int YzImgView_yzimg_asCircle;
        public static final int YzImgView_yzimg_aspectRatio;
        public static final int YzImgView_yzimg_autoResize;
        public static final int YzImgView_yzimg_autoRotate;
        public static final int YzImgView_yzimg_backgroundDrawable;
        public static final int YzImgView_yzimg_defaultDrawable;
        public static final int YzImgView_yzimg_fadeDuration;
        public static final int YzImgView_yzimg_failureDrawable;
        public static final int YzImgView_yzimg_imageDrawable;
        public static final int YzImgView_yzimg_imageScaleType;
        public static final int YzImgView_yzimg_isGif;
        public static final int YzImgView_yzimg_overlayDrawable;
        public static final int YzImgView_yzimg_placeholderDrawable;
        public static final int YzImgView_yzimg_pressedDrawable;
        public static final int YzImgView_yzimg_progressiveLoad;
        public static final int YzImgView_yzimg_retryDrawable;
        public static final int YzImgView_yzimg_roundedBorderColor;
        public static final int YzImgView_yzimg_roundedBorderWidth;
        public static final int YzImgView_yzimg_roundedCornerRadius;
        public static final int YzImgView_yzimg_roundedPadding;
        public static final int YzImgView_yzimg_tapToRetry;
        public static final int YzImgView_yzimg_url;
        public static final int[] GenericDraweeHierarchy;
        public static final int[] SimpleDraweeView;
        public static final int[] YzImgView;

        static {
            YzImgView_yzimg_asCircle = 14;
            YzImgView_yzimg_aspectRatio = 1;
            YzImgView_yzimg_autoResize = 4;
            YzImgView_yzimg_autoRotate = 3;
            YzImgView_yzimg_backgroundDrawable = 15;
            YzImgView_yzimg_defaultDrawable = 10;
            YzImgView_yzimg_fadeDuration = 5;
            YzImgView_yzimg_failureDrawable = 12;
            YzImgView_yzimg_imageDrawable = 8;
            YzImgView_yzimg_imageScaleType = 13;
            YzImgView_yzimg_isGif = 2;
            YzImgView_yzimg_overlayDrawable = 16;
            YzImgView_yzimg_placeholderDrawable = 9;
            YzImgView_yzimg_pressedDrawable = 17;
            YzImgView_yzimg_progressiveLoad = 7;
            YzImgView_yzimg_retryDrawable = 11;
            YzImgView_yzimg_roundedBorderColor = 19;
            YzImgView_yzimg_roundedBorderWidth = 18;
            YzImgView_yzimg_roundedCornerRadius = 20;
            YzImgView_yzimg_roundedPadding = 21;
            YzImgView_yzimg_tapToRetry = 6;
            YzImgView_yzimg_url = 0;
            GenericDraweeHierarchy = new int[]{2130772339, 2130772340, 2130772341, 2130772342, 2130772343, 2130772344,
                    2130772345, 2130772346, 2130772347, 2130772348, 2130772349, 2130772350, 2130772351, 2130772352,
                    2130772353, 2130772354, 2130772355, 2130772356, 2130772357, 2130772358, 2130772359, 2130772360,
                    2130772361, 2130772362, 2130772363, 2130772364, 2130772365, 2130772366, 2130772367};
            SimpleDraweeView = new int[]{2130772339, 2130772340, 2130772341, 2130772342, 2130772343, 2130772344,
                    2130772345, 2130772346, 2130772347, 2130772348, 2130772349, 2130772350, 2130772351, 2130772352,
                    2130772353, 2130772354, 2130772355, 2130772356, 2130772357, 2130772358, 2130772359, 2130772360,
                    2130772361, 2130772362, 2130772363, 2130772364, 2130772365, 2130772366, 2130772367, 2130772636,
                    2130772637};
            YzImgView = new int[]{2130772816, 2130772817, 2130772818, 2130772819, 2130772820, 2130772821, 2130772822,
                    2130772823, 2130772824, 2130772825, 2130772826, 2130772827, 2130772828, 2130772829, 2130772830,
                    2130772831, 2130772832, 2130772833, 2130772834, 2130772835, 2130772836, 2130772837};
        }
    }

    public static final class id {
        public static final int center = 2131755103;
        public static final int centerCrop = 2131755137;
        public static final int centerInside = 2131755138;
        public static final int fitBottomStart = 2131755139;
        public static final int fitCenter = 2131755140;
        public static final int fitEnd = 2131755141;
        public static final int fitStart = 2131755142;
        public static final int fitXY = 2131755143;
        public static final int focusCrop = 2131755144;
        public static final int none = 2131755073;
    }

    public static final class attr {
        public static final int actualImageResource = 2130772637;
        public static final int actualImageScaleType = 2130772350;
        public static final int actualImageUri = 2130772636;
        public static final int backgroundImage = 2130772351;
        public static final int fadeDuration = 2130772339;
        public static final int failureImage = 2130772345;
        public static final int failureImageScaleType = 2130772346;
        public static final int overlayImage = 2130772352;
        public static final int placeholderImage = 2130772341;
        public static final int placeholderImageScaleType = 2130772342;
        public static final int pressedStateOverlayImage = 2130772353;
        public static final int progressBarAutoRotateInterval = 2130772349;
        public static final int progressBarImage = 2130772347;
        public static final int progressBarImageScaleType = 2130772348;
        public static final int retryImage = 2130772343;
        public static final int retryImageScaleType = 2130772344;
        public static final int roundAsCircle = 2130772354;
        public static final int roundBottomEnd = 2130772363;
        public static final int roundBottomLeft = 2130772359;
        public static final int roundBottomRight = 2130772358;
        public static final int roundBottomStart = 2130772362;
        public static final int roundTopEnd = 2130772361;
        public static final int roundTopLeft = 2130772356;
        public static final int roundTopRight = 2130772357;
        public static final int roundTopStart = 2130772360;
        public static final int roundWithOverlayColor = 2130772364;
        public static final int roundedCornerRadius = 2130772355;
        public static final int roundingBorderColor = 2130772366;
        public static final int roundingBorderPadding = 2130772367;
        public static final int roundingBorderWidth = 2130772365;
        public static final int viewAspectRatio = 2130772340;
        public static final int yzimg_asCircle = 2130772830;
        public static final int yzimg_aspectRatio = 2130772817;
        public static final int yzimg_autoResize = 2130772820;
        public static final int yzimg_autoRotate = 2130772819;
        public static final int yzimg_backgroundDrawable = 2130772831;
        public static final int yzimg_defaultDrawable = 2130772826;
        public static final int yzimg_fadeDuration = 2130772821;
        public static final int yzimg_failureDrawable = 2130772828;
        public static final int yzimg_imageDrawable = 2130772824;
        public static final int yzimg_imageScaleType = 2130772829;
        public static final int yzimg_isGif = 2130772818;
        public static final int yzimg_overlayDrawable = 2130772832;
        public static final int yzimg_placeholderDrawable = 2130772825;
        public static final int yzimg_pressedDrawable = 2130772833;
        public static final int yzimg_progressiveLoad = 2130772823;
        public static final int yzimg_retryDrawable = 2130772827;
        public static final int yzimg_roundedBorderColor = 2130772835;
        public static final int yzimg_roundedBorderWidth = 2130772834;
        public static final int yzimg_roundedCornerRadius = 2130772836;
        public static final int yzimg_roundedPadding = 2130772837;
        public static final int yzimg_tapToRetry = 2130772822;
        public static final int yzimg_url = 2130772816;
    }

}
