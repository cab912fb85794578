/*
 * Shrinks an image file below a byte limit by decoding it at ever coarser sample sizes and
 * re-encoding it as JPEG into a new file. The new file goes under external storage when it is
 * mounted, or under the app cache directory otherwise. compressImage is the entry point with the
 * default limit. readFileBytes loads the source once, so each retry decodes from memory instead of
 * reopening the file.
 */
package com.youzan.retail.common.qiniu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.retail.common.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFileUtils {

    /**
     * 压缩到 1M 以内
     */
    public static String compressImage(String filePath) {
        // 1024*1024 - 1 is 1048575 bytes, and the checks use <= and >, so a result must be
        // strictly under 1 MiB.
        return compressImageToLimit(filePath, 1024*1024 - 1);
    }

    /**
     * 不断加倍采样率重新压缩, 直到文件不超过 limitByte 字节;
     * 原文件已在限制以内时直接返回原路径, 失败时返回 null
     * @param limitByte 指定多少字节以下
     */
    @Nullable
    public static String compressImageToLimit(String filePath, int limitByte) {
        if(TextUtils.isEmpty(filePath)) {
            return null;
        }else {
            File file = new File(filePath);
            if(file.exists() && file.isFile()) {
                if(file.length() <= limitByte) {
                    return filePath;
                }
                String fileTagPath = null;
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File externalPath =
                            new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                                    "/shopapp/image");

                    // The mkdirs result is not checked; if the folder can't be made, the
                    // FileOutputStream below throws and the catch returns null.
                    externalPath.mkdirs();
                    // Current millis plus a random double keep two calls in the same millisecond
                    // from writing to the same file name.
                    fileTagPath =
                            externalPath + "/" + System.currentTimeMillis() + Math.random() + ".jpg";
                }

                if(fileTagPath == null) {
                    // 如果外部存储不可用,转存在内存缓存目录里
                    File tagFile = BaseApp.get().getCacheDir();
                    if(tagFile == null) {
                        return null;
                    }
                    if(tagFile.exists() && tagFile.canWrite()) {
                        File internalPath =
                                new File(tagFile.getAbsolutePath(),
                                        "/image");
                        // mkdir is enough here because the check above shows the cache directory
                        // already exists; only the image folder is created.
                        internalPath.mkdir();
                        fileTagPath =
                                internalPath + "/" + System.currentTimeMillis() + Math.random()
                                        + ".jpg";
                    }
                }

                if(fileTagPath == null) {
                    return null;
                }

                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory of each
                    // decoded bitmap.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    // The size is doubled before the first decode, so passes use 2, 4, 8 and so
                    // on; for example, if a sample size of 2 gives a 1.5 MB file and 4 gives 0.4
                    // MB, the loop stops after two passes.
                    opts.inSampleSize = 1;

                    byte[] datas = readFileBytes(filePath);

                    do {
                        opts.inSampleSize *= 2;
                        // decodeByteArray returns null for data it can't decode, so the compress
                        // call then throws a NullPointerException and the method returns null
                        // through the catch.
                        Bitmap map = BitmapFactory.decodeByteArray(datas, 0,
                                datas.length, opts);

                        // 重新生成新的压缩图片
                        OutputStream out = new FileOutputStream(fileTagPath);
                        // Quality stays at 80 on every pass; only the sample size changes, and
                        // each pass overwrites the same target file.
                        map.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.close();
                    } while (new File(fileTagPath).length() > limitByte);
                    // 认定该循环的前提是, 传入文件的路径是一个图片, 否则的话,可能会出现错误
                    return fileTagPath;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }else {
                return null;
            }
        }
    }

    /**
     * Reads the whole file into memory 1024 bytes at a time, so peak memory includes the full
     * encoded image plus each decoded bitmap.
     */
    private static byte[] readFileBytes(String fileName) throws Exception{
        InputStream in = new FileInputStream(new File(fileName));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] datas = new byte[1024];
        int size = 0;

        while ((size = in.read(datas)) != -1) {
            out.write(datas, 0, size);
        }
        out.close();
        in.close();

        return out.toByteArray();
    }
}
