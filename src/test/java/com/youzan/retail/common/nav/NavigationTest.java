/*
 * Exercises YzFragmentManager inside HomeActivity's split containers and inside WrapperActivity,
 * with Robolectric running the main looper after each step. AnswerPage is a minimal BaseFragment
 * that answers by setting a bundle and removing itself, and it records any activity result it
 * receives. Tests show routes or AnswerPage over the cash page, pop or close them, and then check
 * which fragment tops the container, what is visible and how many fragments it holds. The flag
 * passed to showFragment decides between stacking a new page and reusing an existing one. The last
 * two tests start WrapperActivity for a result and follow the answer through the activity result
 * back to the calling fragment.
 */
package com.youzan.retail.common.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youzan.retail.R;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.base.YzFragmentManager;
import com.youzan.retail.home.CashFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.MainNav;
import com.youzan.router.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment routes shown inside the home shell's containers through YzFragmentManager: shown on
 * top, popped back, and a page's result handed back to who asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * A page that answers as the scanner page does: "input_content" (or "close"), then it goes.
     */
    public static class AnswerPage extends BaseFragment {
        /**
         * Stays -1 until onActivityResult runs, so a test can tell a delivered result from none.
         */
        int requestCode = -1;
        int resultCode;
        Intent data;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // An empty view is enough, since the page is only shown and answered.
            return new FrameLayout(getContext());
        }

        /**
         * Posts the bundle to observers, then removes the page; the tests see it reach an observer
         * in the sub container, or become WrapperActivity's result (RESULT_OK with input_content
         * as an extra, RESULT_CANCELED for "close").
         */
        void answer(String key, String value) {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            setBundle(bundle);
            removeSelf();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * Runs everything queued on the main looper; each step in these tests is followed by it before
     * its effects are checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity startHome() {
        // setup() takes the activity through create, start and resume, and the idle then lets the
        // home add MainNav and its first route.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    @Test
    public void homeShowsTheNavigationAndItsFirstRouteBesideIt() {
        HomeActivity home = startHome();
        YzFragmentManager manager = home.getYzFragmentManager();

        // After start, the main container holds MainNav and the sub container holds the cash page,
        // with the cash entry selected.
        assertTrue(manager.getTopFragment(R.id.split_main_container) instanceof MainNav);
        BaseFragment page = manager.getTopFragment(R.id.split_sub_container);
        assertTrue(page instanceof CashFragment);
        assertTrue(page.isVisible());
        // The selling module is in the app: the cash page shows the cart in its list area.
        assertNotNull(page.getView().findViewById(R.id.layout_list).findViewById(R.id.shoppingList));
        assertTrue(home.findViewById(R.id.home_nav_cash).isSelected());
    }

    @Test
    public void routeShownOnTopIsPoppedBackToThePageUnderIt() {
        HomeActivity home = startHome();
        YzFragmentManager manager = home.getYzFragmentManager();
        BaseFragment cash = manager.getTopFragment(R.id.split_sub_container);

        Bundle args = new Bundle();
        args.putString("url", "https://h5.shop.example/notice");
        // findTypedClass resolves the route string to its fragment class; with flag 0 a new
        // instance goes on top and hides the cash page, so the container holds 2.
        BaseFragment popup = manager.showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//home/popup_webview", BaseFragment.class), args, 0);
        idle();
        assertSame(popup, manager.findFragment(R.id.split_sub_container));
        assertTrue(popup.isVisible());
        assertTrue(cash.isHidden());
        assertEquals(2, manager.getFragmentCount(R.id.split_sub_container));

        // Removes the top page and shows the one under it again, bringing the count back to 1.
        manager.popFragment(R.id.split_sub_container);
        idle();
        assertFalse(popup.isAdded());
        assertSame(cash, manager.getTopFragment(R.id.split_sub_container));
        assertFalse(cash.isHidden());
        assertEquals(1, manager.getFragmentCount(R.id.split_sub_container));
    }

    @Test
    public void popupCloseButtonGoesBackToThePageUnderIt() {
        HomeActivity home = startHome();
        YzFragmentManager manager = home.getYzFragmentManager();
        BaseFragment cash = manager.getTopFragment(R.id.split_sub_container);
        BaseFragment popup = manager.showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//home/popup_webview", BaseFragment.class), new Bundle(), 0);
        idle();

        // The webview page's own close button has the same effect as popFragment.
        popup.getView().findViewById(R.id.home_popup_close).performClick();
        idle();
        assertSame(cash, manager.getTopFragment(R.id.split_sub_container));
        assertTrue(cash.isVisible());
    }

    @Test
    public void resultOfAPageAddedForResultReachesTheCaller() {
        HomeActivity home = startHome();
        YzFragmentManager manager = home.getYzFragmentManager();
        BaseFragment cash = manager.getTopFragment(R.id.split_sub_container);
        final List<Bundle> results = new ArrayList<>();

        Bundle args = new Bundle();
        args.putString("finder_hint", "scan the device code");
        // Opens the page with request code 2; the observer is registered before the idle, so it is
        // in place when the page answers later.
        AnswerPage page = manager.addForResult(home, R.id.split_sub_container, AnswerPage.class, args, 2);
        page.observe(home, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                results.add(bundle);
            }
        });
        idle();
        assertTrue(page.isVisible());
        assertEquals("scan the device code", page.getArguments().getString("finder_hint"));
        // Asked again while it is open, the same page is shown: no second one.
        assertSame(page, manager.addForResult(home, R.id.split_sub_container, AnswerPage.class, args, 2));
        idle();

        // The answer arrives once with its string unchanged, and the page's removal leaves the
        // cash page on top and visible.
        page.answer("input_content", "{\"deviceNo\":\"P1\"}");
        idle();
        assertEquals(1, results.size());
        assertEquals("{\"deviceNo\":\"P1\"}", results.get(0).getString("input_content"));
        assertSame(cash, manager.getTopFragment(R.id.split_sub_container));
        assertTrue(cash.isVisible());
    }

    @Test
    public void flagOneReusesThePageAndDropsThoseAddedAfterIt() {
        HomeActivity home = startHome();
        YzFragmentManager manager = home.getYzFragmentManager();
        // With flag 1 and no page of this class yet, one is added; after the popup the container
        // holds cash, page and popup, hence 3.
        AnswerPage page = manager.showFragment(home, R.id.split_sub_container, AnswerPage.class, null, 1);
        idle();
        BaseFragment popup = manager.showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//home/popup_webview", BaseFragment.class), new Bundle(), 0);
        idle();
        assertTrue(page.isHidden());
        assertEquals(3, manager.getFragmentCount(R.id.split_sub_container));

        // Flag 1 (how the navigation opens its entries): the page comes back, the one over it goes.
        assertSame(page, manager.showFragment(home, R.id.split_sub_container, AnswerPage.class, null, 1));
        idle();
        assertSame(page, manager.getTopFragment(R.id.split_sub_container));
        assertTrue(page.isVisible());
        assertFalse(popup.isAdded());
        // Only the popup was dropped, so cash and page remain: 2.
        assertEquals(2, manager.getFragmentCount(R.id.split_sub_container));
    }

    @Test
    public void wrapperScreenReturnsTheScannedCodeAsItsResult() {
        HomeActivity home = startHome();
        AnswerPage caller = home.getYzFragmentManager()
                .showFragment(home, R.id.split_sub_container, AnswerPage.class, null, 0);
        idle();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Stock check");
        // Robolectric records the started activity without running it, so the test takes the
        // intent and builds the wrapper from it.
        WrapperActivity.startForResult(caller, AnswerPage.class, bundle, 7);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(started);

        WrapperActivity wrapper = Robolectric.buildActivity(WrapperActivity.class, started.intent).setup().get();
        idle();
        // The wrapper shows the requested page class in wrapper_container, with the passed bundle
        // as its arguments.
        AnswerPage page = wrapper.getYzFragmentManager().getTopFragment(R.id.wrapper_container);
        assertEquals("Stock check", page.getArguments().getString("title"));

        page.answer("input_content", "6901234567892");
        idle();
        // An input_content answer finishes the wrapper with RESULT_OK and an intent carrying the
        // code.
        assertTrue(wrapper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wrapper).getResultCode());
        Intent result = shadowOf(wrapper).getResultIntent();
        assertEquals("6901234567892", result.getStringExtra("input_content"));

        // Hands the result to the home; the caller fragment is expected to receive it with the
        // request code 7 it passed to startForResult.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(7, caller.requestCode);
        assertEquals("6901234567892", caller.data.getStringExtra("input_content"));
    }

    @Test
    public void wrapperScreenClosedWithoutACodeGivesNoResult() {
        HomeActivity home = startHome();
        // The cash page is the caller here; only the wrapper's own result is checked.
        WrapperActivity.startForResult(home.getYzFragmentManager().<BaseFragment>getTopFragment(R.id.split_sub_container),
                AnswerPage.class, null, 3);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        WrapperActivity wrapper = Robolectric.buildActivity(WrapperActivity.class, started.intent).setup().get();
        idle();
        AnswerPage page = wrapper.getYzFragmentManager().getTopFragment(R.id.wrapper_container);

        // A "close" answer finishes the wrapper with RESULT_CANCELED and no result intent.
        page.answer("close", "");
        idle();
        assertTrue(wrapper.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wrapper).getResultCode());
        assertNull(shadowOf(wrapper).getResultIntent());
    }
}
