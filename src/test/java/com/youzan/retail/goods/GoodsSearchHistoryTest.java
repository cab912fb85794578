/*
 * Tests how SearchHistoryFragment keeps past searches. Each test posts search values to the
 * fragment as bundles under EXTRA_SEARCH_VALUE_RESULT and idles the main looper after each post.
 * It then reads the JSON array stored in the SEARCH_HISTORY shared preferences, under the key
 * passed as extra_history_key or under DEFAULT_HISTORY when the fragment gets no arguments.
 */
package com.youzan.retail.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.goods.ui.SearchHistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The goods search history. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchHistoryTest {

    @Before
    public void signedInShop() throws Exception {
        // Only the shop id is set; these tests read local shared preferences and start no gateway.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
    }

    /**
     * The unchecked cast lets callers pass a plain Class<?>. args may be null, as in the six-entry
     * test.
     */
    @SuppressWarnings("unchecked")
    private static FragmentActivity open(Class<?> page, Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        WrapperActivity.start(app, (Class<? extends BaseFragment>) page, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
    }

    /**
     * Collects the text of every non-empty TextView in depth-first order, so the first entry is
     * the top row's first text.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void searchHistoryKeepsRecentSearchesFirstOnce() throws Exception {
        Bundle args = new Bundle();
        args.putString("extra_history_key", "goods");
        FragmentActivity activity = open(SearchHistoryFragment.class, args);
        // The history page is taken as the first fragment in the support manager.
        SearchHistoryFragment history = (SearchHistoryFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // "可乐" is posted twice. The kept array must be newest first with no duplicate: after 可乐,
        // 薯片, 可乐 it reads ["可乐","薯片"].
        for (String search : new String[]{"可乐", "薯片", "可乐"}) {
            Bundle result = new Bundle();
            result.putString("EXTRA_SEARCH_VALUE_RESULT", search);
            history.postValue(result);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("SEARCH_HISTORY", Context.MODE_PRIVATE)
                .getString("goods", null);
        assertEquals("[\"可乐\",\"薯片\"]", kept);
        List<String> shown = texts(activity.findViewById(android.R.id.list), new ArrayList<>());
        // Exactly two non-empty texts means one text per kept search and nothing else with text in
        // the list.
        assertEquals(2, shown.size());
        assertEquals("可乐", shown.get(0));

        // the delete button clears the kept searches
        activity.findViewById(R.id.goods_search_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After delete the key holds an empty array "[]" rather than being removed.
        assertEquals("[]", RuntimeEnvironment.getApplication().getSharedPreferences("SEARCH_HISTORY", Context.MODE_PRIVATE)
                .getString("goods", null));
        assertTrue(texts(activity.findViewById(android.R.id.list), new ArrayList<>()).isEmpty());
    }

    @Test
    public void searchHistoryKeepsTheSixLatestSearches() throws Exception {
        FragmentActivity activity = open(SearchHistoryFragment.class, null);
        SearchHistoryFragment history = (SearchHistoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Seven searches s1 to s7 are posted; only the six newest are kept, newest first, so s1
        // drops out.
        for (int i = 1; i <= 7; i++) {
            Bundle result = new Bundle();
            result.putString("EXTRA_SEARCH_VALUE_RESULT", "s" + i);
            history.postValue(result);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[\"s7\",\"s6\",\"s5\",\"s4\",\"s3\",\"s2\"]", RuntimeEnvironment.getApplication()
                .getSharedPreferences("SEARCH_HISTORY", Context.MODE_PRIVATE).getString("DEFAULT_HISTORY", null));
    }
}
