package com.youzan.yzimg.tools;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Small helpers of yzimg.
 */
public final class Tools {

    private Tools() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 3 dp at density 1.5 is
        // 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The URI of an image address: an absolute file path becomes a file URI, anything else
     * (http, https, file, content, res, asset) is parsed as it is; null or empty gives null.
     */
    public static Uri toUri(String url) {
        if (!isNotEmpty(url)) {
            return null;
        }
        // Only a leading slash counts as a file path; a relative path goes to Uri.parse as it is.
        if (url.startsWith("/")) {
            return Uri.fromFile(new File(url));
        }
        return Uri.parse(url);
    }
}
