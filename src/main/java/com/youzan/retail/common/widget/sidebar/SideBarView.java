/*
 * A vertical letter index bar drawn directly on a canvas. Letters, colors, text size and the touch
 * background come from resources, then from XML attributes, then from setters. onMeasure splits
 * the height into equal slots, and onDraw writes one letter per slot. dispatchTouchEvent maps the
 * finger's y position to a slot; on each slot change it highlights that slot, fills an optional
 * hint TextView and notifies the listener. Lifting the finger clears the highlight and hides the
 * hint.
 */
package com.youzan.retail.common.widget.sidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字母索引栏
 */
public class SideBarView extends View {

    private int selectedColor;
    private int unselectedColor;
    /**
     * -1 means no letter is highlighted; only touch handling changes it.
     */
    private int selectedIndex = -1;
    private int itemHeight;

    private List<String> letters = new ArrayList<>();
    private Paint paint = new Paint();

    private float textSize;
    private int backgroundResId;

    private TextView hintView;
    private OnTouchingLetterChangedListener touchListener;

    private int paddingTop;

    private int viewHeight;
    private int viewWidth;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        letters = Arrays.asList(context.getResources().getStringArray(R.array.zui_sideBarLetters));
        unselectedColor = ContextCompat.getColor(context, R.color.zui_side_bar_view_text_unselected_color);
        selectedColor = ContextCompat.getColor(context, R.color.zui_side_bar_view_text_selected_color);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.zui_side_bar_view_text_size);
        backgroundResId = R.drawable.sidebar_background;

        // Without attributes, the resource defaults above stay in effect.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.zui_sideBarView);

        int letterResources = typedArray.getResourceId(R.styleable.zui_sideBarView_zui_sideBarLetters, R.array.zui_sideBarLetters);
        letters = Arrays.asList(context.getResources().getStringArray(letterResources));
        unselectedColor = typedArray.getColor(R.styleable.zui_sideBarView_zui_sidebarTextColor, unselectedColor);
        selectedColor = typedArray.getColor(R.styleable.zui_sideBarView_zui_sidebarChooseTextColor, selectedColor);
        backgroundResId = typedArray.getResourceId(R.styleable.zui_sideBarView_zui_sidebarBackground, backgroundResId);
        // Read as a plain float and passed to Paint as pixels, with no unit conversion.
        textSize = typedArray.getFloat(R.styleable.zui_sideBarView_zui_sidebarTextSize, textSize);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLetters(canvas);
    }

    private void drawLetters(Canvas canvas) {
        // Paint settings are rebuilt for every letter because the reset at the end of each pass
        // clears them, including the fake bold of the selected letter.
        for (int i = 0; i < letters.size(); ++i) {
            paint.setColor(unselectedColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);

            if (i == selectedIndex) {
                paint.setColor(selectedColor);
                paint.setFakeBoldText(true);
            }

            // Centers the letter: with viewWidth 40 and a text width of 10, x is 20 - 5 = 15.
            float xPos = viewWidth / 2 - paint.measureText(letters.get(i)) / 2;
            // The baseline sits at the bottom of slot i: with itemHeight 20 and a paddingTop of 0,
            // letter 0 lands at y 20 and letter 3 at y 80.
            float yPos = itemHeight * i + itemHeight + paddingTop;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        int oldSelectedIndex = selectedIndex;
        OnTouchingLetterChangedListener listener = touchListener;
        // Scales y to a slot: with viewHeight 540 and 27 letters, y 100 gives 100 / 540 * 27 = 5.
        // The cast truncates toward zero, so y -10 gives -0.5 and still maps to slot 0. A y at or
        // below the bottom gives an index that the range check below rejects.
        int curIndex = (int) (y / viewHeight * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP ends the drag. ACTION_CANCEL and all other actions fall through
                // to the default branch.
                setBackground(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(GONE);
                }
                break;
            default:
                setBackgroundResource(backgroundResId);
                // The listener and the hint change only when the slot changes, so moving within
                // one letter sends nothing.
                if (oldSelectedIndex != curIndex) {
                    if (curIndex >= 0 && curIndex < letters.size()) {
                        if (listener != null) {
                            listener.onLetterChanged(letters.get(curIndex));
                        }
                        if (hintView != null) {
                            hintView.setText(letters.get(curIndex));
                            hintView.setVisibility(VISIBLE);
                        }

                        selectedIndex = curIndex;
                        invalidate();
                    }
                }
                break;
        }

        // Returning true without calling super consumes the whole gesture here, so the view's
        // normal touch and click handling never runs.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        // Integer division gives each letter an equal slot, for example (540 - 0) / 27 = 20 px.
        // The letter list must not be empty at this point.
        itemHeight = (viewHeight - paddingTop) / letters.size();
    }

    public void setLetters(List<String> letters) {
        // Like the other setters, this does not redraw or remeasure. The change shows on the next
        // measure or draw pass.
        this.letters = letters;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        touchListener = listener;
    }

    public void setSelectedTextColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSideBarBackground(int resourceId) {
        backgroundResId = resourceId;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextView(TextView textView) {
        // An optional view that shows the current letter during a drag and is hidden on release.
        hintView = textView;
    }

    public void setUnselectedTextColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

}
