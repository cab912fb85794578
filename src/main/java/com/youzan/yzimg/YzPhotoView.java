// Stand-in for the yzimg library's zoomable photo view (not among the recovered yzimg classes): an
// image view of the library that loads like YzImgView; pinch zoom is not done here.
package com.youzan.yzimg;

import android.content.Context;
import android.util.AttributeSet;

public class YzPhotoView extends YzImgView {

    public YzPhotoView(Context context) {
        super(context);
    }

    public YzPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
