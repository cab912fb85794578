/*
 * Lays out at most one child at its measured size in the top-left corner, and sizes itself from
 * the modes of the parent's measure specs. When the width is exact and the height is AT_MOST, the
 * container is a square whose side is the given width. When both are AT_MOST, the child is
 * measured first, and the side of the square is the child's width capped at the allowed width; the
 * child is then measured again against that side. Exact/exact keeps the given size, and an AT_MOST
 * width with an exact height takes the child's measured width. Any other mode pair falls back to
 * the default View sizing.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SquareContainerView extends ViewGroup {
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the first child only; onMeasure throws once there are two. Padding and the
        // l/t/r/b bounds are not applied, so the child always starts at (0, 0).
        View childView = getChildAt(0);
        if (childView == null) {
            return;
        }
        childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Checked on every measure pass, so adding a second child fails on the next layout, not at
        // addView time.
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("child count must less than 2");
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // exactly与wrap_content 宽度为match_parent,高度为正方形
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
            // The side comes from the width alone; the height spec's size is not consulted. For
            // example, width EXACTLY 300 with height AT_MOST 500 gives a 300x300 container.
            int size = MeasureSpec.getSize(widthMeasureSpec);
            View childView = getChildAt(0);
            if (childView != null) {
                LayoutParams lp = childView.getLayoutParams();
                int cWidth, cHeight;
                // Child spec mapping used here and in the exact/exact branch: match_parent becomes
                // EXACTLY size, wrap_content becomes AT_MOST size, and a fixed value becomes
                // EXACTLY that many pixels.
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    cWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
                }else if (lp.width == LayoutParams.WRAP_CONTENT) {
                    cWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
                }else {
                    cWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                }
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    cHeight = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
                }else if (lp.height == LayoutParams.WRAP_CONTENT) {
                    cHeight = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
                }else {
                    cHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                }
                childView.measure(cWidth, cHeight);
            }
            setMeasuredDimension(size, size);
        }
        // wrap_content与wrap_content 宽高为正方形，边长随child view最大宽度改变
        else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // Only the width spec limits the side; the height limit is ignored.
            int maxSize = MeasureSpec.getSize(widthMeasureSpec);
            int size = 0;
            View childView = getChildAt(0);
            if (childView == null) {
                // With no child, the wrapping container collapses to 0x0.
                setMeasuredDimension(0, 0);
            }else {
                LayoutParams lp = childView.getLayoutParams();
                int cWidth, cHeight;
                // No fixed width is known yet, so match_parent is treated like wrap_content and
                // bounded by maxSize.
                if (lp.width == LayoutParams.MATCH_PARENT || lp.width == LayoutParams.WRAP_CONTENT) {
                    cWidth = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
                }else {
                    cWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                }

                // 第一步先根据layout的参数确定子类的宽度，为wrap_content类型时子类最大宽度为父最大宽度
                if (lp.height == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.WRAP_CONTENT) {
                    cHeight = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
                }else {
                    cHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                }
                // First pass: measured only to learn the child's natural width.
                childView.measure(cWidth, cHeight);

                // 第二步，获得子类的宽,子类宽不会超出父类最大宽度
                int childWidth = childView.getMeasuredWidth();
                // For example, a child measuring 180 with maxSize 400 gives a side of 180; a fixed
                // 500px child with maxSize 400 gives 400.
                size = Math.min(childWidth, maxSize);

                setMeasuredDimension(size, size);

                // 第三步，根据高的类型(match_parent 或 wrap_content) 和 宽的类型设置新的高度
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    // Second pass: the width spec is reused and only the height is rebased on the
                    // square side. A child with a fixed height keeps its first-pass measurement.
                    childView.measure(cWidth, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
                }else if (lp.height == LayoutParams.WRAP_CONTENT) {
                    childView.measure(cWidth, MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST));
                }
            }
        }
        // 宽高都是精确的
        else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Both sizes are imposed by the parent, so the container is not forced square here.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            View childView = getChildAt(0);
            if (childView != null) {
                LayoutParams lp = childView.getLayoutParams();
                int cWidth, cHeight;
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    cWidth = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                }else if (lp.width == LayoutParams.WRAP_CONTENT) {
                    cWidth = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
                }else {
                    cWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                }

                if (lp.height == LayoutParams.MATCH_PARENT) {
                    cHeight = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
                }else if (lp.height == LayoutParams.WRAP_CONTENT) {
                    cHeight = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
                }else {
                    cHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                }

                childView.measure(cWidth, cHeight);
            }

            setMeasuredDimension(widthSize, heightSize);
        }
        // 宽是wrap_content，高是精确的
        else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            View childView = getChildAt(0);
            if (childView != null) {
                LayoutParams lp = childView.getLayoutParams();
                int cWidth, cHeight;
                // Same width rule as the wrap/wrap branch, because the container's own width
                // depends on the child.
                if (lp.width == LayoutParams.MATCH_PARENT || lp.width == LayoutParams.WRAP_CONTENT) {
                    cWidth = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
                }else {
                    cWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                }

                if (lp.height == LayoutParams.MATCH_PARENT) {
                    cHeight = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
                }else if (lp.height == LayoutParams.WRAP_CONTENT) {
                    cHeight = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
                }else {
                    cHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                }

                childView.measure(cWidth, cHeight);

                // The container's width follows the child's measured width, and the height stays
                // at the exact value.
                setMeasuredDimension(childView.getMeasuredWidth(), heightSize);
            }else {
                setMeasuredDimension(0, heightSize);
            }
        }else {
            // Covers UNSPECIFIED modes. The default sizing does not measure the child, so the
            // child's measured size is not updated in this case.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected SquareContainerView() {
        super(null);
    }

    public SquareContainerView(Context context) {
        super(context);
    }

    public SquareContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
