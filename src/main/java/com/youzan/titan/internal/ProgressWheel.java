/*
 * Draws a quarter-circle arc. While spinning, each onDraw moves its start angle 10 degrees and
 * schedules another draw 16 milliseconds later, so redraw requests alone drive the animation. The
 * progressIndeterminate attribute starts it spinning at inflation; spin and stopSpinning flip the
 * flag and request a redraw.
 */
package com.youzan.titan.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.youzan.titan.R;

/**
 * A spinning progress arc; {@link #spin()} starts it, {@link #stopSpinning()} stops it.
 */
public class ProgressWheel extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float angle;
    private int barWidth = 4;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        int barColor = 0xFF5588AA;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
            barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
            barWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_barWidth, barWidth);
            spinning = a.getBoolean(R.styleable.ProgressWheel_progressIndeterminate, false);
            a.recycle();
        }
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spinning) {
            return;
        }
        // Inset by the bar width on every side so that the stroke, which is centred on the arc, is
        // not clipped at the view's edges.
        bounds.set(barWidth, barWidth, getWidth() - barWidth, getHeight() - barWidth);
        canvas.drawArc(bounds, angle, 90, false, barPaint);
        // 350 plus 10 wraps to 0, so the angle stays within 0 to 350. A full turn takes 36 draws,
        // about 0.6 seconds at one draw per 16 milliseconds.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
