package com.youzan.retail.stock;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.stock.business.query.StockQueryFragment;
import com.youzan.router.Navigator;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Stock jobs reached from the stock home route against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest {

    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the app started last, built and shown. */
    private static Activity next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity home() {
        Application app = RuntimeEnvironment.getApplication();
        new Navigator.Builder(app).build().navigateTo("//stock/home");
        Activity home = next(app);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void stockHomeRouteShowsItsTiles() throws Exception {
        StandinGateway.start();
        Activity home = home();
        assertTrue(find(home.getWindow().getDecorView(), home.getString(R.string.stock_query)) != null);
        assertTrue(find(home.getWindow().getDecorView(), home.getString(R.string.stock_check)) != null);
    }

    @Test
    public void stockTilesOpenOnlyForAStaffWithTheStockPermission() throws Exception {
        // the manager (role 1) holds the stock check permission: its tile opens the stock check
        StaffSignIn.signIn("13800000000", "10001");
        Activity home = home();
        Application app = RuntimeEnvironment.getApplication();
        home.findViewById(R.id.stock_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WrapperActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getExtras().toString().contains("StockCheckFragment"));

        // the cashier (role 11) lacks it: the tile stays shut, and says why
        StaffSignIn.signIn("13900000000", "10002");
        home = home();
        ShadowToast.reset();
        home.findViewById(R.id.stock_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(home.getString(R.string.stock_not_perm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stockQueryShowsTheStandinsStock() throws Exception {
        StandinGateway.start();
        Application app = RuntimeEnvironment.getApplication();
        WrapperActivity.start(app, StockQueryFragment.class);
        final Activity query = next(app);
        waitFor(() -> find(query.getWindow().getDecorView(), "6901234567001") != null);
        assertTrue(find(query.getWindow().getDecorView(), "330ml") != null);
    }
}
