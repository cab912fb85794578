/*
 * Sets an image URL on a YzImgView only when it differs from the previous one, so rebinding the
 * same URL does not restart loading.
 */
package com.youzan.retail.common.databinding;

import android.databinding.BindingAdapter;
import android.text.TextUtils;

import com.youzan.yzimg.YzImgView;

public class YzImgViewAdapter {
    @BindingAdapter({"android:src"})
    public static void bindImageUrl(YzImgView view, String oldImageUrl, String newImageUrl) {
        // TextUtils.equals treats two nulls as equal, so null to null does nothing, while a switch
        // from a URL to null still calls setImageUrl(null).
        if (!TextUtils.equals(newImageUrl, oldImageUrl)) {
            view.setImageUrl(newImageUrl);
        }
    }
}
