/*
 * Item decoration for NestedAdapter lists. It gives separate dividers to the first item, group
 * headers, first children, other children and the space after the last item; any other adapter
 * gets the stock DividerItemDecoration. getItemOffsets reserves leading space (top when vertical,
 * left otherwise) sized by the chosen drawable's intrinsic size. onDraw then paints that drawable
 * into the reserved space, so both must map positions to drawables the same way. A subclass sets
 * the drawables and orientation, and a null drawable means no space and no drawing for that kind
 * of row.
 */
package com.youzan.retail.common.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NestedAdapterDivider extends DividerItemDecoration {
    /**
     * Scratch rect reused for each child's decorated bounds while drawing.
     */
    private Rect tempRect = new Rect();
    private Drawable groupHeaderDivider;
    private Drawable firstChildDivider;
    private Drawable childDivider;
    private Drawable firstItemDivider;
    private Drawable lastItemDivider;

    /**
     * Walks the groups the same way getItemOffsets does: ptr is the flat position of the current
     * header, then of its first child. Example with groups of 2 and 1 children: 0 is the first
     * item, 1 a first child, 2 a child, 3 the second header and 4 its first child. Any position at
     * or beyond the item count returns null.
     */
    private Drawable getDividerForPosition(int position, NestedAdapter adapter) {
        // Position 0 is also the first group header, but it takes the first-item divider.
        if (position == 0) {
            return firstItemDivider;
        }

        int ptr = 0;
        final int groupCount = adapter.getValidGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (ptr == position) {
                return groupHeaderDivider;
            } else {
                ptr++;
            }
            final int childCount = adapter.getValidChildCount(i);
            // The position lies among group i's children; position - ptr is the child index, and 0
            // means the first child.
            if (ptr + childCount > position) {
                return (position - ptr == 0) ? firstChildDivider : childDivider;
            } else {
                ptr += childCount;
            }
        }
        return null;
    }

    private void drawVertical(Canvas canvas, RecyclerView parent, NestedAdapter adapter) {
        canvas.save();
        final int left;
        final int right;
        // With clip-to-padding on, dividers span only the padded width and are clipped to the
        // padded area. Otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            getDecoratedBounds(child, tempRect);
            // Subtracting the height moves the line to the child's top edge (plus its bottom
            // margin). The leading divider ends there and reaches upward into the top inset.
            tempRect.bottom -= child.getHeight();
            final int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();

            // Translation is added so dividers follow items during animations.
            final int bottom = tempRect.bottom + Math.round(child.getTranslationY());
            Drawable divider = getDividerForPosition(position, adapter);
            if (divider != null) {
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }

        // The trailing divider is drawn only when the last attached child is the adapter's final
        // item, which means the list is shown to its end.
        if (childCount > 0 && lastItemDivider != null) {
            View lastChild = parent.getChildAt(childCount - 1);
            final int position = ((RecyclerView.LayoutParams) lastChild.getLayoutParams()).getViewAdapterPosition();

            if (position == adapter.getItemCount() - 1) {
                getDecoratedBounds(lastChild, tempRect);
                // Unlike the leading dividers, this one starts at the last item's bottom and grows
                // downward into the trailing offset set by setRectWithDivider.
                int top = tempRect.bottom + Math.round(lastChild.getTranslationY());
                final int bottom = top + lastItemDivider.getIntrinsicHeight();
                lastItemDivider.setBounds(left, top, right, bottom);
                lastItemDivider.draw(canvas);
            }
        }

        canvas.restore();
    }

    /**
     * Mirrors drawVertical with left and right in place of top and bottom. Leading dividers end at
     * each child's left edge, and the trailing one starts at the last child's right edge.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent, NestedAdapter adapter) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            getDecoratedBounds(child, tempRect);
            tempRect.right -= child.getWidth();
            final int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();

            final int right = tempRect.right + Math.round(child.getTranslationX());
            Drawable divider = getDividerForPosition(position, adapter);
            if (divider != null) {
                final int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }

        if (childCount > 0 && lastItemDivider != null) {
            View lastChild = parent.getChildAt(childCount - 1);
            final int position = ((RecyclerView.LayoutParams) lastChild.getLayoutParams()).getViewAdapterPosition();

            if (position == adapter.getItemCount() - 1) {
                getDecoratedBounds(lastChild, tempRect);
                final int left = tempRect.right + Math.round(lastChild.getTranslationX());
                final int right = left + lastItemDivider.getIntrinsicWidth();
                lastItemDivider.setBounds(left, top, right, bottom);
                lastItemDivider.draw(canvas);
            }
        }

        canvas.restore();
    }

    /**
     * Applies the leading offset the caller computed. For the final position with a last-item
     * divider, it replaces the trailing bottom (vertical) or right (otherwise) with that divider's
     * size, so a one-item list gets both offsets. The parameter order is right, bottom, left, top,
     * unlike Rect.set.
     */
    private void setRectWithDivider(Rect outRect, int position, int lastPosition, int right,
                                    int bottom, int left, int top) {
        if (position == lastPosition && lastItemDivider != null) {
            if (orientation == VERTICAL) {
                bottom = lastItemDivider.getIntrinsicHeight();
            } else {
                right = lastItemDivider.getIntrinsicWidth();
            }
        }
        outRect.set(left, top, right, bottom);
    }

    /**
     * The child's view bounds grown by its layout margins; decoration insets are not included.
     */
    private void getDecoratedBounds(View child, Rect outBounds) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int left = child.getLeft() - lp.leftMargin;
        final int top = child.getTop() - lp.topMargin;
        final int right = child.getRight() + lp.rightMargin;
        final int bottom = child.getBottom() + lp.bottomMargin;
        outBounds.set(left, top, right, bottom);
    }

    /**
     * 是否是 极简 的RecyclerView，只有两级。
     */
    private boolean isNestedAdapter(RecyclerView parent) {
        if (parent == null) return false;
        return parent.getAdapter() instanceof NestedAdapter;
    }

    /**
     * Compared only against VERTICAL; any other value is treated as horizontal.
     */
    protected int orientation;

    /**
     * The context gives the default divider that other adapters get. The subclass must set
     * orientation and the drawables.
     */
    protected NestedAdapterDivider(Context context) {
        // Passes 0, which is DividerItemDecoration.HORIZONTAL, to the parent. That only governs
        // the fallback path, while the nested path reads the separate orientation field.
        super(context, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Any adapter that is not a NestedAdapter gets the stock single-divider behaviour.
        if (!isNestedAdapter(parent)) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            NestedAdapter adapter = (NestedAdapter) parent.getAdapter();
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams())
                    .getViewAdapterPosition();
            // Lets setRectWithDivider add the trailing last-item offset on the final row.
            int lastPosition = adapter.getItemCount() - 1;

            // Same classification as getDividerForPosition, written out inline. Change both
            // together, or the drawn divider will not match the reserved space.
            if (position == 0) {
                int top = 0;
                int left = 0;
                if (firstItemDivider != null) {
                    if (orientation == VERTICAL) {
                        top = firstItemDivider.getIntrinsicHeight();
                    } else {
                        left = firstItemDivider.getIntrinsicWidth();
                    }
                }
                setRectWithDivider(outRect, position, lastPosition, 0, 0, left, top);
            } else {
                int ptr = 0;
                final int groupCount = adapter.getValidGroupCount();
                // ptr steps through flat positions, first the header of group i and then its
                // children. The break and the return stop at the first match, and a position past
                // the last row leaves outRect as passed in.
                for (int i = 0; i < groupCount; i++) {
                    if (ptr == position) {
                        int top = 0;
                        int left = 0;
                        if (groupHeaderDivider != null) {
                            if (orientation == VERTICAL) {
                                top = groupHeaderDivider.getIntrinsicHeight();
                            } else {
                                left = groupHeaderDivider.getIntrinsicWidth();
                            }
                        }
                        setRectWithDivider(outRect, position, lastPosition, 0, 0, left, top);
                        break;
                    } else {
                        ptr++;
                    }
                    final int childCount = adapter.getValidChildCount(i);
                    if (ptr + childCount > position) {
                        if (position - ptr == 0) {
                            int top = 0;
                            int left = 0;
                            if (firstChildDivider != null) {
                                if (orientation == VERTICAL) {
                                    top = firstChildDivider.getIntrinsicHeight();
                                } else {
                                    left = firstChildDivider.getIntrinsicWidth();
                                }
                            }
                            setRectWithDivider(outRect, position, lastPosition, 0, 0, left, top);
                        } else {
                            int top = 0;
                            int left = 0;
                            if (childDivider != null) {
                                if (orientation == VERTICAL) {
                                    top = childDivider.getIntrinsicHeight();
                                } else {
                                    left = childDivider.getIntrinsicWidth();
                                }
                            }
                            setRectWithDivider(outRect, position, lastPosition, 0, 0, left, top);
                        }
                        return;
                    } else {
                        ptr += childCount;
                    }
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!isNestedAdapter(parent)) {
            super.onDraw(c, parent, state);
        } else {
            // Without a layout manager the nested path draws nothing.
            if (parent.getLayoutManager() == null) {
                return;
            }
            NestedAdapter adapter = (NestedAdapter) parent.getAdapter();
            // Any orientation other than VERTICAL is drawn horizontally.
            if (orientation == VERTICAL) {
                drawVertical(c, parent, adapter);
            } else {
                drawHorizontal(c, parent, adapter);
            }
        }
    }
}
