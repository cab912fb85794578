/*
 * Shows the auto-print settings screen: a switch that turns automatic printing on or off, and a
 * row that opens the receipt-template page in the router. The switch state is kept in
 * RetailSettings as the inverted flag notAutoPrint. Because of that, the value is flipped both
 * when the switch is read and when it is written.
 */
package com.youzan.retail.settings.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.annotations.CheckForVisible;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.widget.item.ListItemSwitchView;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class SettingAutoPrintFragment extends AbsBarFragment {

    /**
     * The template row and its divider line carry the same permission id, so the permission check
     * treats them alike.
     */
    @CheckForVisible(permIds = 104106101L)
    @BindView(R.id.settings_auto_print_template)
    ListItemTextView mSettingsCustomSale;
    @CheckForVisible(permIds = 104106101L)
    @BindView(R.id.bottom_line)
    View bottomLine;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_auto_print_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_auto_print_setting);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListItemSwitchView switchView = (ListItemSwitchView) view.findViewById(R.id.setting_auto_print_switch);
        // The stored flag is negative, so switch checked means auto-print on. For example,
        // notAutoPrint=false shows the switch checked.
        switchView.setChecked(!RetailSettings.getBoolean(RetailSettings.notAutoPrint));
        switchView.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean checked) {
                // Writes the inverse back, so switching off stores notAutoPrint=true.
                RetailSettings.setBoolean(RetailSettings.notAutoPrint, !checked);
            }
        });
    }

    @OnClick(R.id.settings_auto_print_template)
    void setTemplate() {
        // getContext() is null once the fragment is detached, and in that case neither the
        // tracking call nor the navigation runs.
        if (getContext() != null) {
            // Records the event before the navigator opens the template page.
            EasonPoint.track("setings.ticket.format.customize");
            new Navigator.Builder(getContext()).build().navigateTo("https://store.vendor.example/h5/receipt/index");
        }
    }

}
