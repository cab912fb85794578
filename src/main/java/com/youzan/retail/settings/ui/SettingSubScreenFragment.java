/*
 * Shows a single list item that records a tracking event when tapped. It then hands setBundle a
 * bundle whose TO_MAIN_ROUTER entry names the settings/setting_sub_main route.
 */
package com.youzan.retail.settings.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.R2;
import com.youzan.router.annotation.Nav;

/**
 * 副屏设置入口界面
 */

@Nav
public class SettingSubScreenFragment extends AbsBarFragment {

    @BindView(R2.id.settings_sub)
    ListItemTextView mSubSettingBtn;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_sub_fragment;
    }

    @Override
    public void setBackEnabled(boolean backEnabled) {
        // Ignores the argument and always passes false to the parent, so callers cannot turn back
        // navigation on for this screen.
        super.setBackEnabled(false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_sub_setting);
    }

    @OnClick(R2.id.settings_sub)
    void subSetting(View v) {
        EasonPoint.track("settings.2nd_screen.open");
        Bundle bundle = new Bundle();
        bundle.putString("TO_MAIN_ROUTER", "settings/setting_sub_main");

        setBundle(bundle);
    }

}
