package com.youzan.retail.stock.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A PopupWindow placed relative to an anchor view by vertical and horizontal position codes.
 */
public class RelativePopupWindow extends PopupWindow {

    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
    }

    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    /**
     * Keeps the size but picks the mode from it, so WRAP_CONTENT measures unbounded and any other
     * value measures exactly.
     */
    private static int measureSpecFor(int dimension) {
        return View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(dimension),
                getMeasureMode(dimension)
        );
    }

    /**
     * MATCH_PARENT falls to EXACTLY with its own negative value as size, giving no useful bound.
     */
    private static int getMeasureMode(int dimension) {
        switch (dimension) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return View.MeasureSpec.UNSPECIFIED;
            default:
                return View.MeasureSpec.EXACTLY;
        }
    }

    /**
     * Shows the popup window relative to the anchorView.
     * Takes clipping to window into consideration.
     *
     * @param anchorView         Reference to anchor view
     * @param verticalPosition   Vertical position of the popup to the anchor view
     * @param horizontalPosition Horizontal position of the popup to the anchor view
     */
    public void showRelative(@NonNull View anchorView, @VerticalPosition int verticalPosition, @HorizontalPosition int horizontalPosition) {
        showRelative(anchorView, verticalPosition, horizontalPosition, 0, 0);
    }

    /**
     * Shows the popup window relative to the anchorView.
     * Takes clipping to window into consideration.
     *
     * @param anchorView         Reference to anchor view
     * @param verticalPosition   Vertical position of the popup to the anchor view
     * @param horizontalPosition Horizontal position of the popup to the anchor view
     * @param xOff               x-offset
     * @param yOff               y-offset
     */
    public void showRelative(@NonNull View anchorView, @VerticalPosition int verticalPosition, @HorizontalPosition int horizontalPosition,
                             int xOff, int yOff) {
        showRelative(anchorView, verticalPosition, horizontalPosition, xOff, yOff, true);
    }

    /**
     * Shows the popup window relative to the anchorView.
     * Takes clipping to window into consideration.
     *
     * @param anchorView         Reference to anchor view
     * @param verticalPosition   Vertical position of the popup to the anchor view
     * @param horizontalPosition Horizontal position of the popup to the anchor view
     * @param xOff               x-offset
     * @param yOff               y-offset
     * @param clipToScreen       Whether clipping of the popup window is enabled
     */
    public void showRelative(@NonNull View anchorView, @VerticalPosition int verticalPosition, @HorizontalPosition int horizontalPosition,
                             int xOff, int yOff, boolean clipToScreen) {
        // Clipping follows the show path: clipped popups are dropped down from the anchor,
        // unclipped ones placed at window coordinates.
        setClippingEnabled(clipToScreen);

        View contentView = getContentView();

        // The content must be measured before offsets are computed, as centering and alignment
        // need its width and height.
        contentView.measure(measureSpecFor(getWidth()), measureSpecFor(getHeight()));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        // showAtLocation takes window coordinates, so the offsets are moved to just below the
        // anchor to match the drop-down starting point.
        if (!clipToScreen) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);

            xOff += location[0];
            yOff += location[1] + anchorView.getHeight();
        }

        // offsets start below the anchor; other values keep that position
        switch (verticalPosition) {
            case 0: // centered on the anchor
                // Example: popup 100 high, anchor 40 high gives yOff minus 70, putting both
                // centers on one line.
                yOff -= (popupHeight / 2) + (anchorView.getHeight() / 2);
                break;
            case 1: // above the anchor
                // Moves up by the popup and the anchor heights so the popup's bottom meets the
                // anchor's top.
                yOff -= popupHeight + anchorView.getHeight();
                break;
            case 4: // bottoms aligned
                // Shifts up by the popup height only, so its bottom lines up with the anchor's
                // bottom.
                yOff -= popupHeight;
                break;
            case 3: // tops aligned
                yOff -= anchorView.getHeight();
                break;
            default:
                break;
        }
        // offsets start at the anchor's left edge; other values keep that position
        switch (horizontalPosition) {
            case 0: // centered on the anchor
                // Example: anchor 200 wide, popup 80 wide adds 60, centering the popup
                // horizontally.
                xOff += anchorView.getWidth() / 2 - popupWidth / 2;
                break;
            case 2: // right of the anchor
                xOff += anchorView.getWidth();
                break;
            case 4: // right edges aligned
                // Example: popup 80 wide, anchor 200 wide adds 120, lining up the right edges.
                xOff -= popupWidth - anchorView.getWidth();
                break;
            case 1: // left of the anchor
                // Moves fully left so the popup's right edge meets the anchor's left edge.
                xOff -= popupWidth;
                break;
            default:
                break;
        }
        if (clipToScreen) {
            // Uses the compat helper so the gravity argument also works on older platforms.
            PopupWindowCompat.showAsDropDown(this, anchorView, xOff, yOff, Gravity.NO_GRAVITY);
        } else {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, xOff, yOff);
        }
    }
}
