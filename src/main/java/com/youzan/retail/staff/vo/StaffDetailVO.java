/*
 * Backs a staff detail screen through data binding. The observable fields hold the displayed
 * values. The modify and main clicks hand a routing Bundle to the attached fragment, and the shift
 * click opens a web page. setFragment has to run before the modify and main clicks do anything.
 */
package com.youzan.retail.staff.vo;

import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.staff.ui.StaffDetailFragment;
import com.youzan.router.Navigator;

public class StaffDetailVO {

    private StaffDetailFragment fragment;

    public String adminId;

    public final ObservableField<String> title = new ObservableField<>();

    public final ObservableField<String> shopName = new ObservableField<>();

    public final ObservableField<String> phone = new ObservableField<>();

    public final ObservableField<String> role = new ObservableField<>();

    public final ObservableField<Boolean> enabled = new ObservableField<>();

    public void onModifyClick(View view) {
        // With no fragment attached, the click is silently dropped.
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "staff/cashier_modify");
            fragment.setBundle(bundle);
        }
    }

    public void onMainClick(View view) {
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // Besides the route, the main Bundle carries a flag of 0 and this screen's adminId
            // under 'adminid'.
            bundle.putString("TO_MAIN_ROUTER", "//trade/home");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
            bundle.putString("adminid", this.adminId);
            fragment.setBundle(bundle);
        }
    }

    public void onShiftClick(View view) {
        // adminId goes into the query string, so an adminId of 42 becomes adminid=42. Navigation
        // uses the application context, not the fragment, so it does not depend on setFragment.
        String url = Uri.parse("https://shop.example/h5/shift").buildUpon()
                .appendQueryParameter("adminid", this.adminId).build().toString();
        new Navigator.Builder(BaseApp.get()).build().navigateTo(url);
    }

    public void setFragment(StaffDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void logClick(View view) {
        // Records only the view's toString, at error level, whatever the click leads to.
        Log.e("App", view.toString());
    }
}
