package com.youzan.retail.stock;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.stock.business.vendor.display.VendorDisplayFragment;
import com.youzan.retail.stock.business.vendor.edit.StockVendorEditFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Vendors: the edit page creates one on the stand-in gateway, the vendor list finds it by search. */
@RunWith(RobolectricTestRunner.class)
public class StockVendorTest {

    private static Activity open(Class<? extends com.youzan.retail.common.base.BaseFragment> page, Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        if (args == null) {
            WrapperActivity.start(app, page);
        } else {
            WrapperActivity.start(app, page, args);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void vendorCreatedOnTheEditPageIsFoundBySearch() throws Exception {
        StandinGateway.start();
        final String name = "Orchard Supply " + System.nanoTime();
        Activity edit = open(StockVendorEditFragment.class, null);
        ((EditText) edit.findViewById(R.id.vendor_edit_name)).setText(name);
        ((EditText) edit.findViewById(R.id.vendor_edit_contacts)).setText("Lee");
        ((EditText) edit.findViewById(R.id.vendor_edit_phone)).setText("02100001111");
        edit.findViewById(R.id.actionbar_right_panel).performClick();
        final String saved = edit.getString(R.string.stock_save_success);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        Bundle search = new Bundle();
        search.putString("search_key", name);
        final Activity list = open(VendorDisplayFragment.class, search);
        waitFor(() -> shows(list.getWindow().getDecorView(), name));
        assertTrue(shows(list.getWindow().getDecorView(), "Lee"));
    }

    @Test
    public void vendorWithoutANameIsRefusedByTheGateway() throws Exception {
        StandinGateway.start();
        Activity edit = open(StockVendorEditFragment.class, null);
        ((EditText) edit.findViewById(R.id.vendor_edit_contacts)).setText("Nobody");
        edit.findViewById(R.id.actionbar_right_panel).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("vendor name is required", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }
}
