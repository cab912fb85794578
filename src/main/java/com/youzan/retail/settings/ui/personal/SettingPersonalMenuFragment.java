package com.youzan.retail.settings.ui.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.settings.R;
import com.youzan.router.annotation.Nav;

/**
 * Menu of the account section of the home shell: personal info and about. A tap hands the chosen
 * page to the host as the detail route, the way the shop settings menu does.
 */
@Nav
public class SettingPersonalMenuFragment extends AbsBarFragment implements View.OnClickListener {

    private View personalInfoView;
    private View aboutView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_personal_menu;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.setting_personal_account);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        personalInfoView = view.findViewById(R.id.setting_personal_info);
        personalInfoView.setOnClickListener(this);
        aboutView = view.findViewById(R.id.setting_personal_about);
        aboutView.setOnClickListener(this);

        // The personal info page is shown first.
        Bundle bundle = new Bundle();
        // Each time the view is created, the personal info page is handed to the host and marked
        // selected, so the detail side never starts empty. The flag is 1 here and 3 for taps.
        bundle.putString("TO_DETAIL_ROUTER", "settings/personal_info");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
        setBundle(bundle);
        personalInfoView.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.setting_personal_info) {
            bundle.putString("TO_DETAIL_ROUTER", "settings/personal_info");
        } else if (id == R.id.setting_personal_about) {
            bundle.putString("TO_DETAIL_ROUTER", "settings/about");
        } else {
            // Taps on other views keep the current route and selection.
            return;
        }
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 3);
        setBundle(bundle);
        // Exactly one row is marked selected, matching the route just handed to the host.
        personalInfoView.setSelected(view == personalInfoView);
        aboutView.setSelected(view == aboutView);
    }
}
