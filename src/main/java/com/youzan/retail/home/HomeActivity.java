package com.youzan.retail.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.youzan.retail.common.nav.AbsNavActivity;
import com.youzan.retail.common.plugin.AppMainResume;
import com.youzan.router.PluginCenter;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.ScannerHandler;

/**
 * The home screen: the main navigation ({@link MainNav}) in the main area and the page it opens
 * beside it. The cash register's trigger asks for the navigation through its up data.
 */
@Nav
public class HomeActivity extends AbsNavActivity {

    static final String NAV_ROUTER = "//home/home_nav";

    @NonNull
    @Override
    protected String getMainRouter() {
        return NAV_ROUTER;
    }

    /**
     * The navigation is shown or hidden when a page asks for it.
     */
    @Override
    protected void handleUpData(@NonNull Bundle bundle) {
        if (NAV_ROUTER.equals(bundle.getString("TO_UP_DATA"))) {
            // Each request flips the navigation: shown becomes gone, and gone becomes shown.
            mainContainer.setVisibility(mainContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The home is one a task: a notice's intent reaches the home in use, whose navigation opens
     * 设置 with the page the notice names.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent only reaches an activity already created, so MainNav is looked up in its
        // main container.
        getYzFragmentManager().findFragment(mainContainer.getId(), MainNav.class).openNotice(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners for AppMainResume run every time the home screen comes back to the front.
        PluginCenter.getInstance().dispatch(AppMainResume.class);
    }

    /**
     * A hardware scanner types as a keyboard: its keys go to the scanner handler, whose pages
     * listen for scanned codes; its Enter is kept from the focused view.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (ScannerHandler.handleScanEnter(event)) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key goes to the scanner handler first; the normal key handling still follows.
        ScannerHandler.dispatchKeyEvent(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
