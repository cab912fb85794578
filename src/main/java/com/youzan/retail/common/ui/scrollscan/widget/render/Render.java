/*
 * Paints the finder overlay onto the current frame's canvas. It takes the frame, QR and icon
 * rects, divider lines, text positions, colors and alphas from the ValueWorker it shares with the
 * view. setCanvas and attachView must run before the draw calls each frame, since the draws use
 * the stored canvas, view and screen density. One Paint is reused by every draw, so each draw sets
 * the color, alpha, size or shader it needs. setColor also resets alpha, which is why alpha is set
 * after color.
 */
package com.youzan.retail.common.ui.scrollscan.widget.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.youzan.retail.common.R;
import com.youzan.retail.common.ui.scrollscan.widget.value.ValueWorker;

import java.util.List;

public class Render {
    private static final int ACCENT_COLOR = Color.parseColor("#F49922");
    private static final int TEXT_GRAY = Color.parseColor("#999999");
    private static final int LINE_GRAY = Color.rgb(153, 153, 153);
    /**
     * Top of the scan line in canvas pixels; kept between frames so the line moves.
     */
    private int scanLineY;
    private float density;
    private Paint paint = new Paint();
    private ValueWorker valueWorker;
    private View view;
    private Canvas canvas;
    private Bitmap alipayIcon;
    private Bitmap wechatIcon;
    private String title;
    private String subTitle;
    private List<String> hintList;
    private String[] hintArray;
    private Bitmap qrBitmap;
    public Render(ValueWorker valueWorker) {
        this.valueWorker = valueWorker;
    }

    /**
     * Fills four bands above, below, left and right of the frame rect with the mask color, then
     * fills the frame itself with the frame color.
     */
    public void drawMask() {
        Rect mRect = valueWorker.getFrameRect();
        paint.setColor(valueWorker.getMaskColor());

        canvas.drawRect(view.getLeft(), view.getTop(),
                view.getRight(), mRect.top, paint);
        canvas.drawRect(view.getLeft(), mRect.bottom,
                view.getRight(), view.getBottom(), paint);
        canvas.drawRect(view.getLeft(), mRect.top, mRect.left,
                mRect.bottom, paint);
        canvas.drawRect(mRect.right, mRect.top, view.getRight(),
                mRect.bottom , paint);
        paint.setColor(valueWorker.getFrameColor());
        canvas.drawRect(mRect.left, mRect.top, mRect.right, mRect.bottom, paint);
    }

    public void setQrBitmap(Bitmap bitmap) {
        qrBitmap = bitmap;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void attachView(View view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHintList(List<String> hintList) {
        this.hintList = hintList;
    }

    public void setHintArray(String[] hintArray){
        this.hintArray = hintArray;
    }

    /**
     * Each corner is an L of two 10 px thick bars whose length is the worker's corner length,
     * drawn in the accent color at the worker's corner alpha.
     */
    public void drawCorners() {
        Rect mRect = valueWorker.getFrameRect();
        paint.setColor(ACCENT_COLOR);
        paint.setAlpha((int) valueWorker.getCornerAlpha());
        float corLen = valueWorker.getCornerLength();
        canvas.drawRect(mRect.left, mRect.top,
                mRect.left + corLen, mRect.top + 10, paint);// 左上角
        canvas.drawRect(mRect.left, mRect.top, mRect.left + 10,
                mRect.top + corLen, paint);// 左上角

        canvas.drawRect(mRect.right - corLen,
                mRect.top, mRect.right,
                mRect.top + 10, paint);// 右上角
        canvas.drawRect(mRect.right - 10,
                mRect.top, mRect.right,
                mRect.top + corLen, paint);// 右上角

        canvas.drawRect(mRect.left,
                mRect.bottom - 10,
                mRect.left + corLen, mRect.bottom,
                paint);// 左下角
        canvas.drawRect(mRect.left,
                mRect.bottom - corLen,
                mRect.left + 10, mRect.bottom,
                paint);// 左下角

        canvas.drawRect(mRect.right - corLen,
                mRect.bottom - 10,
                mRect.right, mRect.bottom, paint);// 右下角
        canvas.drawRect(mRect.right - 10,
                mRect.bottom - corLen,
                mRect.right, mRect.bottom, paint);// 右下角
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Resets to the frame top when unset or when the frame has moved below it, advances 5 px per
     * frame and wraps 15 px above the bottom so the 15 px oval stays inside. E.g. a frame from 300
     * to 700 draws at 305 through 680, 76 frames or about 1.5 s per sweep at the 20 ms redraw.
     */
    public void drawScanLine() {
            Rect mRect = valueWorker.getFrameRect();
            // Full alpha is needed because drawCorners, which runs just before in onDraw, leaves
            // the corner alpha on the paint.
            paint.setAlpha(255);
            if (scanLineY == 0 || scanLineY <
                    mRect.top) {
                scanLineY = mRect.top;
            }
            scanLineY += 5;
            if (scanLineY >= mRect.bottom - 15) {
                scanLineY = mRect.top;
            }
            // Vertical gradient from transparent to accent to transparent across the line's
            // height; the shader is cleared after drawing so later draws are not tinted by it.
            LinearGradient gradient = new LinearGradient(
                    mRect.left, scanLineY,
                    mRect.left, scanLineY + 15,
                    new int[]{0, ACCENT_COLOR, 0},
                    new float[]{0.1f, 0.5f, 0.9f},
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            RectF rectF = new RectF(mRect.left + 10, scanLineY,
                    mRect.right - 10, scanLineY + 15);
            canvas.drawOval(rectF, paint);
            paint.setShader(null);
    }

    public void drawTitle() {
        if (!TextUtils.isEmpty(title)) {
            paint.setColor(valueWorker.getTextColor());
            // 16 dp converted with the density; the text is centered horizontally and drawn on the
            // baseline y from the worker.
            paint.setTextSize(16 * density);
            paint.setTypeface(Typeface.create("System", Typeface.NORMAL));
            float textWidth = paint.measureText(title);
            canvas.drawText(title, (view.getWidth() - textWidth) / 2,
                    valueWorker.getTitleY(), paint);
        }
    }

    public void drawSubTitle() {
        if (!TextUtils.isEmpty(subTitle)) {
            paint.setColor(valueWorker.getTextColor());
            // The subtitle uses 30 dp and is otherwise placed like the title.
            paint.setTextSize(30 * density);
            paint.setTypeface(Typeface.create("System", Typeface.NORMAL));
            float textWidth = paint.measureText(subTitle);
            canvas.drawText(subTitle, (view.getWidth() - textWidth) / 2,
                    valueWorker.getSubTitleY(), paint);
        }
    }

    /**
     * Draws the QR rect in white, then the whole bitmap scaled into it and inset by 2 px, leaving
     * a white border.
     */
    public void drawQrCode() {
        if (qrBitmap != null) {
            Rect mRect = valueWorker.getQrRect();
            paint.setColor(Color.WHITE);
            canvas.drawRect(valueWorker.getQrRect(), paint);
            Rect qrRect = new Rect(mRect.left + 2, mRect.top + 2,
                    mRect.right - 2, mRect.bottom - 2);
            canvas.drawBitmap(qrBitmap, null, qrRect, paint);
        }
    }

    /**
     * Both icon bitmaps are decoded from resources on first use and cached; the first goes into
     * the first icon rect and the second into the second, both at the footer alpha.
     */
    public void drawIcons() {
        paint.setAlpha((int) valueWorker.getFooterAlpha());
        Rect[] iconRects = valueWorker.getIconRects();
        Resources resources = view.getResources();
        if (null == wechatIcon) {
            wechatIcon = BitmapFactory.decodeResource(resources,
                    R.mipmap.icon_we_chat_small);
        }
        canvas.drawBitmap(wechatIcon, null, iconRects[0], paint);
        /* 绘制支付宝图标 */
        if (null == alipayIcon) {
            alipayIcon = BitmapFactory.decodeResource(resources,
                    R.mipmap.icon_alipay_small);
        }
        canvas.drawBitmap(alipayIcon, null, iconRects[1], paint);
    }

    /**
     * Each divider is given as x0, y0, x1, y1; color is set before alpha because setColor resets
     * it.
     */
    public void drawDividers() {
        paint.setColor(LINE_GRAY);
        paint.setAlpha((int) valueWorker.getFooterAlpha());
        paint.setStrokeWidth(5);
        float[][] arrayOfPts = valueWorker.getDividerLines();
        canvas.drawLine(arrayOfPts[0][0], arrayOfPts[0][1],
                arrayOfPts[0][2], arrayOfPts[0][3], paint);
        canvas.drawLine(arrayOfPts[1][0], arrayOfPts[1][1],
                arrayOfPts[1][2], arrayOfPts[1][3], paint);
    }

    /**
     * Picks index 0 above progress 0.5 and index 1 otherwise, e.g. 0.7 picks the first hint and
     * 0.3 the second; an empty hint draws nothing.
     */
    public void drawHint() {
        String hint;
        if (valueWorker.getProgress() > 0.5) {
            hint = hintList.get(0);
        } else {
            hint = hintList.get(1);
        }
        if (!TextUtils.isEmpty(hint)) {
            paint.setColor(TEXT_GRAY);
            paint.setTextSize(16 * density);
            paint.setAlpha((int) valueWorker.getFooterAlpha());
            paint.setTypeface(Typeface.create("System", Typeface.NORMAL));
            float textWidth = paint.measureText(hint);
            canvas.drawText(hint, (view.getWidth() - textWidth) / 2,
                    valueWorker.getHintY(), paint);
        }
    }
}
