/*
 * Three independent tests of the home module's router-driven activities. A web route is loaded
 * into SimpleWebViewActivity's WebView. A dialog route for a module the app does not have makes
 * TranslucentActivity show a notice toast and finish. A member card picker started through
 * Navigator returns the chosen card as JSON in the activity result. No setup runs before the
 * tests; only the card test sets a shop id.
 */
package com.youzan.retail.home;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.retail.R;
import com.youzan.retail.common.RetailSettings;
import com.youzan.router.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Test
    public void webLinkOpensInTheWebScreen() {
        // The URL given as router_url must be loaded into the WebView unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class)
                .putExtra("router_url", "https://h5.shop.example/v2/showcase/homepage?kdt_id=50001");
        SimpleWebViewActivity activity = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.home_webview);
        assertEquals("https://h5.shop.example/v2/showcase/homepage?kdt_id=50001",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void dialogRouteOfAModuleNotInTheAppShowsNoticeAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslucentActivity.class)
                .putExtra("router_url", "//verify/coupon_select");
        TranslucentActivity activity = Robolectric.buildActivity(TranslucentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The notice is the home_route_missing string, and the activity is already finishing once
        // the looper has idled.
        assertEquals(activity.getString(R.string.home_route_missing), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memberCardChosenForAPageComesBackWithItsShortLink() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        Application app = RuntimeEnvironment.getApplication();
        // Navigator builds and starts the intent itself, so it is taken back from the shadow
        // application. params carries defaultMemberCardId "0".
        new Navigator.Builder(app).putStringExtra("params", "{\"defaultMemberCardId\":\"0\"}").putStringExtra("FUNCTION", "chooseCard")
                .build().navigateTo("//member/member_card_select");
        TranslucentActivity activity = Robolectric.buildActivity(TranslucentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The picker is the dialog fragment tagged "translucent_dialog".
        final DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("translucent_dialog");

        final RecyclerView[] cards = new RecyclerView[1];
        // The list is looked up on every poll, because the dialog's view may not exist yet. A
        // one-element array is used since the lambda cannot assign a local. The wait ends once at
        // least one card row is attached.
        waitFor(() -> (cards[0] = (RecyclerView) dialog.getView().findViewById(android.R.id.list)) != null
                && cards[0].getChildCount() > 0);
        // Picks the first card, then confirms with the complete button.
        cards[0].getChildAt(0).performClick();
        dialog.getView().findViewById(R.id.complete).performClick();

        waitFor(() -> shadowOf(activity).getResultIntent() != null);
        // The result intent carries the JSON as a string extra under RESULT. code must be 1, and
        // data holds the card's name and url.
        JsonObject result = new JsonParser().parse(shadowOf(activity).getResultIntent().getStringExtra("RESULT")).getAsJsonObject();
        assertEquals(1, result.get("code").getAsInt());
        JsonObject card = result.getAsJsonObject("data");
        assertEquals("普通会员卡", card.get("name").getAsString());
        // the stand-in's short link of a long one is the long one
        assertEquals("https://h5.shop.example/card/1", card.get("url").getAsString());
    }
}
