/*
 * Renders text into a square QR code bitmap with the ZXing encoder. The short overload fills in
 * defaults. The long one encodes with UTF-8, turns each matrix cell into one pixel and copies the
 * pixel array into a bitmap. The value -999 serves as a sentinel for both the margin and the
 * background colour.
 */
package com.youzan.retail.sub;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QrcodeUtil {
    /**
     * -999 means the encoder keeps its default margin, or that light pixels stay transparent.
     */
    public static int unsetMargin = -999;
    public static int unsetColor = -999;

    public static Bitmap createQrBitmap(String content) throws WriterException {
        // The defaults are 300 by 300, margin 1, and background -1, which as an ARGB int is
        // 0xFFFFFFFF, opaque white.
        return createQrBitmap(content, 300, 1, -1);
    }

    //生成二维码图片
    public static Bitmap createQrBitmap(String content,
                                        int size_qrCodeImage,
                                        int margin,
                                        int bgColor_qrCodeImage) throws WriterException {
        //字符串内容判空
        if (TextUtils.isEmpty(content)) {
            // Null or empty content yields null, not an exception, so callers must check for it.
            return null;
        }

        //设置二维码的参数(UTF-8,边框白色区域)
        Hashtable<EncodeHintType, Object> qrParam = new Hashtable<>();
        qrParam.put(EncodeHintType.CHARACTER_SET,"UTF-8");
        if (margin != unsetMargin) {
                qrParam.put(EncodeHintType.MARGIN, margin);
        }


        //生成二维码图片数据
        BitMatrix bitMatrix = new MultiFormatWriter().encode(content,
                BarcodeFormat.QR_CODE, size_qrCodeImage, size_qrCodeImage, qrParam);


        //得到宽和高
        size_qrCodeImage = bitMatrix.getWidth();
        // Width and height are read back from the matrix, so the pixel array matches what the
        // encoder produced.
        int h = bitMatrix.getHeight();


        //把二维码图片数据转换成像素
        int[] pixels = new int[size_qrCodeImage * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < size_qrCodeImage; x++) {
                // With the sentinel colour, light cells stay 0, which is fully transparent.
                if (bgColor_qrCodeImage != unsetColor) {
                    pixels[y * size_qrCodeImage + x] = bgColor_qrCodeImage;
                }

                //黑色方框
                if (bitMatrix.get(x, y)) {
                    pixels[y * size_qrCodeImage + x] = 0xFF000000;
                }
            }
        }
        //用像素数据生成图片
        Bitmap bitmap = Bitmap.createBitmap(size_qrCodeImage, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, size_qrCodeImage, 0, 0,
                size_qrCodeImage, h);

        return bitmap;
    }

}
