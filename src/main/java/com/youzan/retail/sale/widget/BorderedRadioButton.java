/*
 * Draws chosen edges of a border over a radio button, and switches the button between a selected
 * look and an unselected look. setCheckedState sets the four edge flags, which onDraw reads. It
 * also changes the top margin, background and typeface.
 */
package com.youzan.retail.sale.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youzan.retail.sale.R;

public class BorderedRadioButton extends AppCompatRadioButton {
    private Paint mPaint;
    /**
     * All four edge flags start false, so no border is drawn until setCheckedState is called.
     */
    private boolean mLeft;
    private boolean mTop;
    private boolean mRight;
    private boolean mBottom;

    public BorderedRadioButton(Context context) {
        super(context);

        initPaint();
    }

    public BorderedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public BorderedRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    /**
     * The paint uses stroke style, the line_split colour and a width of dp_3. It is shared by all
     * four edge lines.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.line_split));
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_3));
    }

    private void setBorders(boolean left, boolean top, boolean right, boolean bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Edges are drawn after the normal rendering, so they sit on top of the background and
        // text.
        super.onDraw(canvas);

        if (mLeft) {
            // Each line runs along the view's own bounds. The stroke is centred on that edge.
            canvas.drawLine(0, 0, 0, getHeight(), mPaint);
        }

        if (mTop) {
            canvas.drawLine(0, 0, getWidth(), 0, mPaint);
        }

        if (mRight) {
            canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), mPaint);
        }

        if (mBottom) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
        }
    }

    /**
     * 根据radioButton的状态改变其样式和属性
     */
    public void setCheckedState(boolean checked) {
        // Leaving out the bottom edge and removing the top margin makes the checked button sit
        // flush against the area below it. The cast requires the layout params to be
        // LinearLayout.LayoutParams, so the button must already be inside a LinearLayout.
        if (checked) {
            setBorders(true, true, true, false);
            ((LinearLayout.LayoutParams)getLayoutParams()).topMargin = 0;
            setBackgroundColor(Color.parseColor("#FFFFFF"));
            setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // An unchecked button is fully boxed and pushed down by dp_5.
            setBorders(true, true, true, true);
            ((LinearLayout.LayoutParams)getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.dp_5);
            setBackgroundColor(Color.parseColor("#F4F4F4"));
            setTypeface(Typeface.DEFAULT);
        }
        // 刷新布局
        requestLayout();
    }
}
