/*
 * Supplies a fixed main route string and answers false to every upData bundle, so this container
 * never consumes data sent up to it.
 */
package com.youzan.retail.settings.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.annotation.Nav;

/**
 * 副屏设置的导航容器，主路由为副屏设置列表
 */
@Nav
public class SettingSubMainFragment extends AbsNavFragment {

    @NonNull
    @Override
    protected String getMainRouter() {
        return "settings/setting_sub_main_list";
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle upData) {
        return false;
    }

}
