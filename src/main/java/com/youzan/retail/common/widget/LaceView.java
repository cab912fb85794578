/*
 * A RelativeLayout that paints a row of filled half circles along its bottom edge, in the
 * LaceView_BackColor attribute's color or base_bg by default. The radius is fixed at 3dp when the
 * view is built, and onDraw spaces the bumps from it.
 */
package com.youzan.retail.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.utils.DensityUtil;

public class LaceView extends RelativeLayout {
    private RectF rect = new RectF();
    private int radius;
    private int backColor;
    private Paint paint;
    private Context context;

    public LaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public LaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LaceView);
        backColor = typedArray.getColor(R.styleable.LaceView_BackColor, context.getResources().getColor(R.color.base_bg));
        typedArray.recycle();

        // ViewGroups skip onDraw unless this is cleared, and the half circles are drawn only
        // there.
        setWillNotDraw(false);

        radius = DensityUtil.dpToPx(context, 3.0);
        paint = new Paint();
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Each bump is 2r wide, followed by a gap of r. With r of 6px the bumps cover 6 to 18,
        // then 24 to 36, and so on, starting one radius in; the last bump may be clipped at the
        // right edge.
        for (int i = radius; i < width; i += radius * 3) {
            // The box is centered on the bottom edge, and the arc from 180 to 360 degrees is its
            // upper half, so the flat side lies on the edge.
            rect.set(i, height - radius, i + radius * 2, height + radius);
            canvas.drawArc(rect, 180, 180, true, paint);
        }
    }
}
