package com.youzan.retail.asset;

import static com.youzan.retail.Poll.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.asset.fragment.AssetProfileFragment;
import com.youzan.retail.asset.fragment.AssetSettledListFragment;
import com.youzan.retail.asset.fragment.AssetUnSettledListFragment;
import com.youzan.retail.asset.fragment.AssetWithdrawFragment;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.MainNav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The asset lists (J32) of the seeded shop: its paid orders waiting to be settled and those done,
 * from the shop's orders; and its withdrawal (J34), which the certified shop reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetListsTest {

    private HomeActivity home;
    private BaseFragment assetHome;

    @Before
    public void signedInShop() throws Exception {
        // the manager (role 1), who may see the assets and withdraw, in the first shop
        StaffSignIn.signIn("13800000000", "10001");
        // as the shop choice leaves the settings
        RetailSettings.setValue(RetailSettings.accountId, "10001");
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        RetailSettings.setValue(RetailSettings.shopName, "示例便利店");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainNav nav = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_main_container);
        Bundle bundle = new Bundle();
        bundle.putString("TO_MAIN_ROUTER", "//asset/home");
        nav.setBundle(bundle);
        shadowOf(Looper.getMainLooper()).idle();
        assetHome = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
        waitFor(() -> detail() instanceof AssetProfileFragment);
    }

    @After
    public void close() {
        home.finish();
    }

    private BaseFragment detail() {
        return assetHome.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_detail);
    }

    private BaseFragment menu() {
        return assetHome.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_list);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean detailShows(String text) {
        View page = detail().getView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1280, 1600);
        return shows(page, text);
    }

    @Test
    public void theListsShowTheShopsOrdersWaitingToBeSettledAndDone() throws Exception {
        // the online order paid and not yet done (19.90)
        menu().getView().findViewById(R.id.tv_unsettled).performClick();
        waitFor(() -> detail() instanceof AssetUnSettledListFragment);
        waitFor(() -> detailShows("E20240101000001") && detailShows("￥" + AmountUtil.formatNumberString(1990)));

        // the sale done in the shop (6.00)
        menu().getView().findViewById(R.id.tv_settled).performClick();
        waitFor(() -> detail() instanceof AssetSettledListFragment);
        waitFor(() -> detailShows("E20240102000001") && detailShows("￥" + AmountUtil.formatNumberString(600)));
    }

    @Test
    public void theCertifiedShopsWithdrawalOpensTheWithdrawPage() throws Exception {
        waitFor(() -> ((TextView) detail().getView().findViewById(R.id.tv_asset_balance)).getText().toString().startsWith("￥"));
        detail().getView().findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> detail() instanceof AssetWithdrawFragment);
    }
}
