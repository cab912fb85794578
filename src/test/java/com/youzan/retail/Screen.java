/*
 * Test helpers that inspect and drive a Robolectric view tree. shows searches a view and its
 * descendants depth-first for a TextView with exactly the given text. layOut measures and lays the
 * window's root at a fixed 1280 x 800, so that sizes and positions exist. touch builds on layOut:
 * it delivers a down/up pair at a view's centre through the root, then runs the main looper's
 * queued work.
 */
package com.youzan.retail;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Looking at what a screen shows in tests. */
public final class Screen {

    private Screen() {
    }

    /** Whether the view, or a view inside it, is a text view showing exactly that text. */
    public static boolean shows(View view, String text) {
        // This is an exact, case-sensitive match on the shown characters; text must not be null
        // once a TextView is reached.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first and returns at the first matching descendant.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A user's tap: the view's window laid out on a 1280 x 800 display, then a press and release at
     * the view's centre handed to the window, so whatever the user sees there takes it.
     */
    public static void touch(View view) {
        View root = layOut(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // This is the centre in window coordinates: a view at (100, 40) sized 200 x 60 is tapped
        // at (200, 70).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // The check runs after layOut, so the root's width and height are the fixed 1280 and 800.
        assertTrue(view + " is off the screen", x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // The events go to the root rather than the view, so whichever view lies on top at that
        // point takes the tap, as on a device.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // This runs click handlers and anything they posted before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view's window laid out on a 1280 x 800 display, as the next frame would: a list then shows
     * the rows of its latest data. Returns the window's root.
     */
    public static View layOut(View view) {
        View root = view.getRootView();
        // EXACTLY forces the root to the full display size whatever its layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        return root;
    }
}
