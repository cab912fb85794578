/*
 * Resolves file locations for the app: a cache file under the external cache directory with an
 * internal fallback, and timestamped JPEG paths in a retail/img folder on external storage. The
 * folder paths are computed once when the class loads. createImageFile combines createImageName
 * and getImagePath to give a fresh file path that is not yet created on disk.
 */
package com.youzan.retail.common.base.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {

    /**
     * Built at class load from the external storage root, so later changes of storage state are
     * not reflected.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory() + File.separator;
    public static String retailDir = storageRoot + "retail" + File.separator;
    public static String imageDir = retailDir + "img" + File.separator;

    public static File getCacheFile(Context context, @NonNull String fileName) {
        String cachePath = "";
        // External cache is tried when the storage is mounted or is built in; getExternalCacheDir
        // can still return null, which falls through to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File cache = context.getExternalCacheDir();
            if (cache != null) {
                cachePath = cache.getPath();
            }
        }

        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.getCacheDir().getPath();
        }
        // Only the path is built; the File is not created on disk.
        return new File(cachePath + File.separator + fileName);
    }

    public static String getImagePath(String fileName) {
        File dir = new File(imageDir);
        // Creates the image folder on first use; the mkdirs result is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Example: "x.jpg" gives storageRoot + "retail/img/IMG_x.jpg".
        return imageDir + "IMG_" + fileName;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    public static File createImageFile() {
        String fileName = getImagePath(createImageName());
        File imageFile = new File(fileName);
        // A file already at that path is deleted so the caller starts from an empty name; the new
        // File object is not created on disk.
        if (imageFile.exists()) {
            imageFile.delete();
            imageFile = new File(fileName);
        }
        return imageFile;
    }

    public static String createImageName() {
        return DateUtil.getTimestampForFileName() + ".jpg";
    }
}
