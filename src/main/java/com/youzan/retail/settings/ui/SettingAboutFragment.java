package com.youzan.retail.settings.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.settings.R;
import com.youzan.router.annotation.Nav;

import java.util.Calendar;

/**
 * @desc:  关于系统界面
 */

@Nav
public class SettingAboutFragment extends AbsBarFragment {
    private TextView appNameView;
    private TextView copyrightView;
    private long[] clickCounts = new long[5];

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_about_us_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_about);
    }

    /**
     * bindViews must run before showAboutInfo, because showAboutInfo writes into the two TextViews
     * that bindViews looks up.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        showAboutInfo();
    }

    private void bindViews(View view) {
        appNameView = (TextView) view.findViewById(R.id.shop_app_name);
        copyrightView = (TextView) view.findViewById(R.id.shop_copyright);
    }

    private void showAboutInfo() {
        //show app_name and version
        appNameView.setText(DeviceUtil.getAppLabel(getContext()) + " V " + DeviceUtil.getAppVersionName(getContext()));
        // The end year comes from the device clock at display time; a device clock set to 2030
        // gives "@2012-2030".
        copyrightView.setText("@2012-" + Calendar.getInstance().get(Calendar.YEAR) + " retailshop.example");
    }

    /**
     * Package-private so the generated view binding in the same package can call it on a debounced
     * click.
     */
    @OnClick(R.id.shop_contact_phone_text)
    void phoneCall() {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getResources().getString(R.string.setting_about_contact_text)));
        startActivity(intent);
    }
}
