package com.youzan.retail.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.youzan.retail.R;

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
        assertEquals(activity.getString(R.string.home_route_missing), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
