/*
 * Runs the library's ShareActivity, then locks the screen orientation passed in by ShareUtil.
 */
package com.youzan.retail.common.share;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.youzan.mobile.share.ui.ShareActivity;

public class OrientationShareActivity extends ShareActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to sensor landscape, the same default ShareUtil.Builder uses.
        int orientation = getIntent().getIntExtra(
                "screen_orientation",
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        );
        setRequestedOrientation(ScreenOrientation.toScreenOrientation(orientation));
    }
}
