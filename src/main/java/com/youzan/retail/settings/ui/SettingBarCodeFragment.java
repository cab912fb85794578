/*
 * Shows the barcode settings screen, whose single row reports whether automatic barcode printing
 * is on. Tapping the row asks the host to route to the auto-print detail screen. The row hint is
 * refreshed from RetailSettings when the view is created and again whenever a bundle is posted
 * back to this fragment.
 */
package com.youzan.retail.settings.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;
import com.youzan.router.annotation.Nav;

@Nav
public class SettingBarCodeFragment extends AbsBarFragment {
    @BindView(R.id.stateItem)
    ListItemTextView stateItem;

    /**
     * Reads the autoPrintBarCode setting on each call, so the hint always mirrors the stored value
     * rather than cached state.
     */
    private void updateHint() {
        if (RetailSettings.getBoolean(RetailSettings.autoPrintBarCode)) {
            stateItem.setHint(getString(R.string.setting_auto_print_bar_code_open));
        } else {
            stateItem.setHint(getString(R.string.setting_auto_print_bar_code_close));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_bar_code_fragment;
    }

    /**
     * Refreshes the hint after a posted bundle, so a change made on the detail screen shows here.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        updateHint();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_bar_code_setting);
    }

    @OnClick(R.id.stateItem)
    void onStateItemClick() {
        // Hands setBundle the route key of the detail screen and router flag 2, and the host
        // navigates from those.
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "settings/auto_print_bar_code");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
        setBundle(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the initial hint once stateItem has been bound.
        updateHint();
    }
}
