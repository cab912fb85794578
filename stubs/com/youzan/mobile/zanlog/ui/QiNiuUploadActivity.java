package com.youzan.mobile.zanlog.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the log library's upload screen (vendor library, not served): it uploads nothing and
 * closes at once.
 */
public class QiNiuUploadActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
