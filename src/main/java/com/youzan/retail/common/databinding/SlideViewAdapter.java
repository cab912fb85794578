/*
 * Turns a bound list of image strings into Uris for a SliderView, then hands them to the view and
 * starts it.
 */
package com.youzan.retail.common.databinding;

import android.databinding.BindingAdapter;
import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.youzan.retail.common.widget.SliderView;

import java.util.ArrayList;
import java.util.List;

public class SlideViewAdapter {
    @BindingAdapter("imageList")
    public static void bindImageList(SliderView view, List<String> imageList) {
        // A null list does nothing, so the slider keeps whatever images it had.
        if (imageList != null) {
            List<Uri> uriList = new ArrayList<>();
            for (String uri : imageList) {
                Uri imgUri = UriUtil.parseUriOrNull(uri);
                // Strings that parseUriOrNull cannot turn into a Uri are dropped. The list passed
                // on can therefore be shorter than the input, or empty, and start is still called.
                if (imgUri != null) {
                    uriList.add(imgUri);
                }
            }
            view.setImageList(uriList);
            view.start();
        }
    }
}
