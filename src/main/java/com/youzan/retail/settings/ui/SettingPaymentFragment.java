/*
 * Payment-method settings page that supplies only its layout and title and adds no behavior of its
 * own.
 */
package com.youzan.retail.settings.ui;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.settings.R;
import com.youzan.router.annotation.Nav;

@Nav
public class SettingPaymentFragment extends AbsBarFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_payment_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_payment_method);
    }
}
