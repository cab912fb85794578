/*
 * Robolectric tests of the emotion input. The toggle opens the emotion panel, and picking emotions
 * from tabbed groups inserts them into the text as EmotionSpans. The recent picks carry over to
 * the next ZanInputLayout, and ZanInputTextView turns known text codes into pictures. Nothing runs
 * on its own here: each click or selection is followed by idle() so its effects have happened
 * before a check.
 */
package com.youzan.mobile.zaninput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZanInputLayoutTest {

    private static void idle() {
        // Runs the tasks due on the main looper, such as layout passes and posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ZanInputLayout show(Activity activity) {
        ZanInputLayout layout = new ZanInputLayout(activity);
        activity.setContentView(layout);
        idle();
        return layout;
    }

    private static Activity activity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup runs the activity's creation, so views inflated afterwards
        // get it.
        controller.get().setTheme(com.youzan.retail.R.style.AppTheme);
        return controller.setup().get();
    }

    /** Opens a group by its tab, pages on to the index-th emotion of it and clicks it. */
    private static void pick(ZanInputLayout layout, int group, int index) {
        TabLayout tabs = layout.findViewById(R.id.input_emotion_tab);
        // Selecting the tab moves the pager to the group's first page, since the pages of all
        // groups follow one another in one pager.
        tabs.getTabAt(group).select();
        idle();
        ViewPager pager = layout.findViewById(R.id.input_emotion_pager);
        // Pages on from that first page: with a page size of 20, index 45 goes 2 pages on and
        // clicks slot 5 there.
        pager.setCurrentItem(pager.getCurrentItem() + index / EmotionManager.PAGE_SIZE, false);
        idle();
        int position = index % EmotionManager.PAGE_SIZE;
        GridView grid = currentGrid(pager);
        // Clicks with no child view, the position doubling as the item id.
        grid.performItemClick(null, position, position);
        idle();
    }

    private static GridView currentGrid(ViewPager pager) {
        // Asks the adapter for the page at the current position; the cast takes each page to be a
        // GridView of that page's emotions.
        Object item = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (GridView) item;
    }

    private static int spans(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), EmotionSpan.class).length;
    }

    @Test
    public void toggleShowsPanelAndPickedEmotionsGoIntoTheText() {
        Activity activity = activity();
        ZanInputLayout layout = show(activity);
        View toggle = layout.findViewById(android.R.id.toggle);

        toggle.performClick();
        assertTrue(toggle.isSelected());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.input_emotion_view).getVisibility());

        // group 1 holds the QQ faces: its first page starts with "[微笑]"
        pick(layout, 1, 0);
        ViewPager pager = layout.findViewById(R.id.input_emotion_pager);
        // Group 0 takes one page before group 1, so group 1's first page is pager page 1.
        assertEquals(1, pager.getCurrentItem());
        // group 2, people: U+1F604 first
        pick(layout, 2, 0);

        CharSequence text = layout.getText();
        assertEquals("[微笑]" + new String(Character.toChars(0x1F604)), text.toString());
        // Each inserted emotion carries one span, the text code as well as the emoji.
        assertEquals(2, spans(text));
    }

    @Test
    public void recentEmotionsAreKeptForTheNextInput() {
        Activity activity = activity();
        ZanInputLayout layout = show(activity);
        pick(layout, 1, 1);              // [撇嘴], a text code
        Emotion star = Emotion.fromChar('\u2B50');  // a single-char emotion of the nature table
        pick(layout, 3, Arrays.asList(Nature.natureEmotions).indexOf(star));
        // leaving the window keeps the recent list
        activity.setContentView(new View(activity));
        idle();

        ZanInputLayout next = show(activity);
        ViewPager pager = next.findViewById(R.id.input_emotion_pager);
        // The new layout opens on page 0, the recent group, holding the two picks in the order
        // they were made.
        assertEquals(0, pager.getCurrentItem());
        GridView recent = currentGrid(pager);
        assertEquals(Arrays.asList(QQ.emotions[1], star),
                Arrays.asList(recent.getAdapter().getItem(0), recent.getAdapter().getItem(1)));
    }

    @Test
    public void textViewShowsKnownCodesAsPictures() {
        Activity activity = activity();
        ZanInputTextView view = new ZanInputTextView(activity);
        view.setText("好的[微笑][没有这个]");
        assertEquals(1, spans(view.getText()));
        Spanned text = (Spanned) view.getText();
        EmotionSpan span = text.getSpans(0, text.length(), EmotionSpan.class)[0];
        // "[微笑]" is four characters, so its span runs from 2 to 6, right after "好的"; the unknown
        // "[没有这个]" stays plain text.
        assertEquals(2, text.getSpanStart(span));
        assertEquals(6, text.getSpanEnd(span));
    }
}
