/*
 * Opens the vendor display page inside WrapperActivity and polls until the laid-out window shows
 * the seeded vendor's name and its contact's phone number, then takes the activity through pause,
 * stop and destroy.
 */
package com.youzan.retail.stock;

import static com.youzan.retail.Screen.shows;
import static com.youzan.retail.Poll.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.stock.business.vendor.display.VendorDisplayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The vendor list (J19) shows the seeded vendor with its contact's phone. */
@RunWith(RobolectricTestRunner.class)
public class SeededVendorTest {

    @Test
    public void theSeededVendorIsListedWithItsContactsPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WrapperActivity.start(app, VendorDisplayFragment.class);
        // The intent that WrapperActivity.start queued on the application is taken from its shadow
        // and used to build the activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<WrapperActivity> list = Robolectric.buildActivity(WrapperActivity.class, intent).setup();
        final View screen = list.get().getWindow().getDecorView();
        // Every check measures and lays out the window again at 1280 by 800, so rows bound since
        // the last check are in the tree when shows searches it.
        waitFor(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1280, 800);
            return shows(screen, "杭州饮品批发") && shows(screen, "057188880001");
        });
        // Taking the activity through pause, stop and destroy keeps it from staying resumed after
        // the test.
        list.pause().stop().destroy();
    }
}
