/*
 * Settings page with one switch for allowing sales with negative stock. The switch starts from the
 * router's "setting_negative_stock" method and is then refreshed from the trade config loaded by
 * SettingNegativeStockVM. Each toggle saves the value in RetailSettings, broadcasts a change
 * intent on RxBus and sends it to the server. The update result is observed but ignored.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.widget.item.ListItemSwitchView;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.vm.SettingNegativeStockVM;
import com.youzan.retail.settings.vo.TradeConfigVOWrapper;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class SettingNegativeStockFragment extends AbsBarFragment {

    private ListItemSwitchView negativeStockSwitch;
    private SettingNegativeStockVM negativeStockVM;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_negative_stock_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_negative_stock_setting);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        negativeStockVM = ViewModelProviders.of(this).get(SettingNegativeStockVM.class);
        // Registered in onCreate but writes the switch assigned in onViewCreated. LiveData
        // delivers only to started owners, which comes after onViewCreated.
        negativeStockVM.tradeConfigResult.observe(this, new Observer<LiveResult<TradeConfigVOWrapper.TradeConfigVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<TradeConfigVOWrapper.TradeConfigVO> result) {
                if (result != null && result.getValue() != null) {
                    TradeConfigVOWrapper.TradeConfigVO tradeConfigVO = result.getValue();
                    negativeStockSwitch.setChecked(tradeConfigVO.negativeStockSwitch);
                }
            }
        });
        negativeStockVM.updateResult.observe(this, new Observer<LiveResult<Object>>() {

            @Override
            public void onChanged(@Nullable LiveResult<Object> liveResult) {
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        negativeStockSwitch = (ListItemSwitchView) view.findViewById(R.id.setting_negative_stock_setting_switch);

        // The cast unboxes the router's result, so it has to return a non-null Boolean.
        boolean negativeStockSetting = (boolean) Navigator.invokeMethod("setting_negative_stock");
        negativeStockSwitch.setChecked(negativeStockSetting);

        negativeStockSwitch.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                // The local value and the broadcast happen before the server call and do not
                // depend on its outcome.
                RetailSettings.setBoolean(RetailSettings.negativeStockSetting, isChecked);
                RxBus.getInstance().post(new Intent("com.youzan.normandy.ACTION_NEGATIVE_SETTING_CHANGE"));
                negativeStockVM.updateNegativeStock(isChecked);

            }
        });
        // The load starts after the listener is attached, and its result overwrites the router
        // value.
        negativeStockVM.loadTradeConfig();
    }
}
