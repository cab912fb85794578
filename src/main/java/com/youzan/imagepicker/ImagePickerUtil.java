package com.youzan.imagepicker;

/**
 * Helpers of the image picker.
 */
public final class ImagePickerUtil {

    private ImagePickerUtil() {
    }

    /**
     * The image address of a picked image: a local path becomes a file URL; an address that
     * already has a scheme (file, content, http) is kept.
     */
    public static String toImageUrl(String uri) {
        if (uri == null || uri.contains("://")) {
            return uri;
        }
        return "file://" + uri;
    }
}
