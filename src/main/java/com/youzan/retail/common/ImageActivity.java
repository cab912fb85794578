package com.youzan.retail.common;

import android.app.Activity;
import android.os.Bundle;

import com.youzan.yzimg.YzImgView;

/**
 * Shows the picture whose address is in the "image_uri" extra, filling the screen.
 */
public class ImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code, with no layout. A missing extra hands null to setImageUrl.
        YzImgView image = new YzImgView(this);
        setContentView(image);
        image.setImageUrl(getIntent().getStringExtra("image_uri"));
    }
}
