/*
 * Draws a fixed-height strip below list rows. getItemOffsets reserves size pixels at the bottom of
 * each qualifying row, and onDraw paints a rectangle of the same height into that gap across the
 * list's width inside its padding. Both decide through hasDivider, so reserved space and drawing
 * stay in step. The Builder collects color, size and the last-row setting.
 */
package com.youzan.titan.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line drawn under each row of a vertical list (not under the last one unless
 * {@link Builder#showLastDivider()}).
 */
public class HorizontalDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final boolean showLastDivider;

    private HorizontalDivider(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        showLastDivider = builder.showLastDivider;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A row without an adapter position gets neither space nor line. With 5 items, positions 0
        // to 3 qualify, and 4 qualifies only when showLastDivider is set.
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                int top = child.getBottom();
                c.drawRect(left, top, right, top + size, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * The default is an opaque light grey in ARGB, 1 pixel high; size is taken as pixels, not
         * dp.
         */
        private int color = 0xFFE5E5E5;
        private int size = 1;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * Same as colorResId; the resource is resolved at call time through the builder's context.
         */
        public Builder colorRes(int colorRes) {
            return colorResId(colorRes);
        }

        public Builder colorResId(int colorResId) {
            this.color = ContextCompat.getColor(context, colorResId);
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * Returns the builder unchanged; the field initializers already hold the defaults.
         */
        public Builder withDefaults() {
            return this;
        }

        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        public HorizontalDivider build() {
            return new HorizontalDivider(this);
        }
    }
}
