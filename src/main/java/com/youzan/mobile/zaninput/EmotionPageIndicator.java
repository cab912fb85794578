/*
 * Draws a row of centred dots for the pages of the group the pager is on, not of the whole pager.
 * bindPager registers it as a page listener and feeds it the current page at once. Each selection
 * asks EmotionManager for the group's page count and the page's index within that group, then
 * redraws.
 */
package com.youzan.mobile.zaninput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Dots for the pages of the current emotion group, the current page's dot filled in.
 */
public class EmotionPageIndicator extends View implements PageIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private EmotionManager emotionManager;
    private int pageCount;
    private int current;

    public EmotionPageIndicator(Context context) {
        this(context, null);
    }

    public EmotionPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Dots are 3dp in radius, with 9dp of space between them.
        gap = radius * 3;
    }

    @Override
    public void bindPager(ViewPager pager, EmotionManager emotionManager) {
        this.emotionManager = emotionManager;
        pager.addOnPageChangeListener(this);
        onPageSelected(pager.getCurrentItem());
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return current;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages selected before bindPager are ignored, as there is no manager yet to map them.
        if (emotionManager == null) {
            return;
        }
        int group = emotionManager.getGroupOfPage(position);
        pageCount = emotionManager.getGroupPageCount(group);
        current = emotionManager.getPageInGroup(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A group of one page shows no dots.
        if (pageCount <= 1) {
            return;
        }
        // For 3 pages with radius 3 and gap 9, the row is 3 * 6 + 2 * 9 = 36 wide. The first
        // centre sits one radius in from the row's left edge, so the whole row is centred.
        float width = pageCount * radius * 2 + (pageCount - 1) * gap;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == current ? 0xFF666666 : 0xFFCCCCCC);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
