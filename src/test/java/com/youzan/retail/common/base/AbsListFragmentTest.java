/*
 * Checks AbsListFragment's paging by hosting a subclass whose pages come from a scripted array of
 * sizes, three items per page. show() adds it to a bare FragmentActivity and idles the looper so
 * page 1 loads. reachEnd() lays the RecyclerView out, then calls the base's private scrollListener
 * with an idle scroll state by reflection, which prompts the base to ask for the next page. Tests
 * read the requested page indexes and the items list to see which loads happened. Replacing
 * pageSizes between calls changes what later requests return.
 */
package com.youzan.retail.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Paging rules of the list base: a full page lets the next one load when the end is reached, a
 * short page ends paging, an error keeps it open; and the bar's back asks the host to close.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsListFragmentTest {

    /** Serves pages of the given sizes; -1 fails. */
    public static class PagedList extends AbsListFragment<String> {
        /**
         * Every pageIndex passed to loadPage, in order; tests count it to show whether a page was
         * asked for.
         */
        final List<Integer> requested = new ArrayList<>();
        /**
         * Page n has size pageSizes[n-1]; tests may swap in a new array between loads.
         */
        int[] pageSizes = {};

        @NonNull
        @Override
        protected Observable<List<String>> loadPage(int pageIndex) {
            requested.add(pageIndex);
            // Pages past the end of the array are empty; with {3, -1}, page 1 gives 3 items and
            // page 2 gives -1, which fails.
            int size = pageIndex <= pageSizes.length ? pageSizes[pageIndex - 1] : 0;
            if (size < 0) {
                return Observable.error(new RuntimeException("page " + pageIndex + " failed"));
            }
            List<String> page = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // The text names page and position, so "p3-1" is the second item of page 3.
                page.add("p" + pageIndex + "-" + i);
            }
            return Observable.just(page);
        }

        @Override
        protected int getPageSize() {
            // A page with fewer than these 3 items is the short page that ends paging.
            return 3;
        }

        @NonNull
        @Override
        protected RecyclerView.Adapter createAdapter() {
            return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    TextView view = new TextView(parent.getContext());
                    // Rows are 2 pixels high, so every item loaded in these tests fits in the
                    // 800-pixel layout and the last one is on screen when reachEnd fires.
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText(items.get(position));
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }
            };
        }

        @NonNull
        @Override
        protected RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(getContext());
        }

        @Override
        protected String getTitle() {
            // Checked as the nav bar title in backAsksHostToCloseThisContainer.
            return "list";
        }
    }

    /**
     * The container gets a generated id so the fragment can be added into it; commitNow attaches
     * it at once, and the idle lets page 1 load before the caller checks items.
     */
    private static PagedList show(int... pageSizes) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        PagedList fragment = new PagedList();
        // Set before the add, because the first loadPage call happens during show().
        fragment.pageSizes = pageSizes;
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        idle();
        return fragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list stops scrolling with its last item on screen. */
    private static void reachEnd(PagedList fragment) throws Exception {
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 480, 800);
        // scrollListener is private to AbsListFragment, so reflection is the only way to reach it;
        // calling onScrollStateChanged with SCROLL_STATE_IDLE acts as a scroll that has just
        // stopped.
        Field field = AbsListFragment.class.getDeclaredField("scrollListener");
        field.setAccessible(true);
        ((RecyclerView.OnScrollListener) field.get(fragment))
                .onScrollStateChanged(fragment.recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        // Lets the next page's result be applied to items before the caller checks it.
        idle();
    }

    @Test
    public void shortPageEndsPaging() throws Exception {
        // Pages of 3, 3, 2, 3: two reachEnd calls load pages 2 and 3, giving 3 + 3 + 2 = 8 items,
        // the eighth being "p3-1".
        PagedList fragment = show(3, 3, 2, 3);
        assertEquals(3, fragment.items.size());

        reachEnd(fragment);
        reachEnd(fragment);
        assertEquals(8, fragment.items.size());
        assertEquals("p3-1", fragment.items.get(7));

        // page 3 held 2 of 3: no page 4 is asked for
        reachEnd(fragment);
        assertEquals(3, fragment.requested.size());
        assertEquals(8, fragment.items.size());
    }

    @Test
    public void emptyFirstPageShowsEmptyViewAndRefreshReplacesList() throws Exception {
        // An empty first page shows the empty view, and reaching the end asks for nothing more,
        // because 0 is short of 3.
        PagedList fragment = show(0);
        assertEquals(0, fragment.items.size());
        assertEquals(View.VISIBLE, fragment.getEmptyView().getVisibility());
        reachEnd(fragment);
        assertEquals(1, fragment.requested.size());

        // onRefresh starts again from page 1 with the new sizes: 3 items, then one reachEnd adds
        // page 2's single item, for 4.
        fragment.pageSizes = new int[]{3, 1};
        fragment.onRefresh();
        idle();
        assertEquals(3, fragment.items.size());
        assertEquals(View.GONE, fragment.getEmptyView().getVisibility());
        reachEnd(fragment);
        assertEquals(4, fragment.items.size());
        // pull-to-refresh starts again from page 1 and drops what was loaded
        fragment.onRefresh();
        idle();
        assertEquals(Integer.valueOf(1), fragment.requested.get(fragment.requested.size() - 1));
        assertEquals(3, fragment.items.size());
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        // Page 2 fails: the list keeps its 3 items, and unlike a short page the failure leaves
        // paging open.
        PagedList fragment = show(3, -1);
        reachEnd(fragment);
        assertEquals(3, fragment.items.size());
        // With page 2 now giving 3, the next reachEnd asks for page 2 again rather than 3, and the
        // list grows to 6.
        fragment.pageSizes = new int[]{3, 3};
        reachEnd(fragment);
        assertEquals(Integer.valueOf(2), fragment.requested.get(fragment.requested.size() - 1));
        assertEquals(6, fragment.items.size());
    }

    @Test
    public void backAsksHostToCloseThisContainer() {
        PagedList fragment = show(3);
        final List<Bundle> posted = new ArrayList<>();
        // Collects every bundle the fragment posts to its observers.
        fragment.observe(fragment, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                posted.add(bundle);
            }
        });
        // Turns the bar's back button on; the test then expects it to be visible.
        fragment.setBackEnabled(true);
        View back = fragment.getView().findViewById(com.youzan.retail.common.R.id.nav_bar_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("list", ((TextView) fragment.getView().findViewById(com.youzan.retail.common.R.id.nav_bar_title)).getText().toString());

        back.performClick();
        idle();
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).containsKey("FINISH_SELF"));
        // A fragment added to a container reports that container's view id from getId(), so
        // FINISH_SELF names the container to close.
        assertEquals(fragment.getId(), posted.get(0).getInt("FINISH_SELF"));
    }
}
