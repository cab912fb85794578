/*
 * Settings page for the erase-zero mode. A switch turns it on or off, and three radio buttons
 * choose type 1, 2 or 3; type 0 means off. SettingDiscountVM loads the current setting, and each
 * result syncs the controls, the remembered fields and the value stored in RetailSettings. Every
 * user change, from the switch or a radio button, disables controls and calls updateEraseType. A
 * successful update triggers a reload that re-enables them. A failure re-enables the switch and
 * restores the last loaded state from eraseType and eraseEnabled.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.widget.item.ListItemSwitchView;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.DiscountBO;
import com.youzan.retail.settings.vm.SettingDiscountVM;
import com.youzan.router.annotation.Nav;

@Nav
public class SettingEraseZeroFragment extends AbsBarFragment {

    private AppCompatRadioButton fengButton;
    private AppCompatRadioButton jiaoButton;
    private AppCompatRadioButton roundedJiaoButton;
    private ListItemSwitchView eraseSwitch;

    private SettingDiscountVM discountVM;

    /**
     * The last non-zero type, 1 by default. It survives turning the switch off, so turning it back
     * on restores the same button.
     */
    private int eraseType = 1;
    /**
     * Whether the last known state was non-zero. restoreEraseState reads it after a failed update.
     */
    private boolean eraseEnabled = false;

    private SimpleCheckedListener checkedListener;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_erase_zero_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_erase_zero_setting);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkedListener = new SimpleCheckedListener();
        // Loading starts in onCreate while the observers are attached in onViewCreated. LiveData
        // hands an observer its latest value once it becomes active, so an early result is not
        // lost.
        discountVM = ViewModelProviders.of(this).get(SettingDiscountVM.class);
        discountVM.loadDiscount();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        eraseSwitch = (ListItemSwitchView) view.findViewById(R.id.setting_wipe_zero_switch);
        fengButton = (AppCompatRadioButton) view.findViewById(R.id.setting_feng);
        jiaoButton = (AppCompatRadioButton) view.findViewById(R.id.setting_jiao);
        roundedJiaoButton = (AppCompatRadioButton) view.findViewById(R.id.setting_rounded_jiao);

        // The switch stays disabled until the first load result arrives, so it can't be toggled
        // before the state is known.
        eraseSwitch.setEnabled(false);

        fengButton.setOnCheckedChangeListener(checkedListener);
        jiaoButton.setOnCheckedChangeListener(checkedListener);
        roundedJiaoButton.setOnCheckedChangeListener(checkedListener);

        discountVM.discountResult.observe(this, new Observer<LiveResult<DiscountBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<DiscountBO> result) {
                // Re-enabled on any result, including an error.
                eraseSwitch.setEnabled(true);
                if (result != null && result.getError() == null) {
                    int type = result.getValue().eraseType;
                    updateRadioButtons(type, true);

                    // 只有不为0的时候才刷新存储
                    setEraseType(type);

                    // Stored locally as loaded, including 0 when the mode is off.
                    RetailSettings.setValue(RetailSettings.settingEraseZero, type);

                } else if (result != null && result.getError() != null) {
                    Toast.makeText(getContext(), result.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        discountVM.updateResult.observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> result) {
                // The controls stay disabled until the reload's result re-enables them and redraws
                // them from server state.
                if (result != null && result.getError() == null) {
                    // 网络请求成功再重新拉一次
                    discountVM.loadDiscount();
                } else {
                    eraseSwitch.setEnabled(true);
                    if (result != null && result.getError() != null) {
                        Toast.makeText(getContext(), result.getError().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // 恢复到原始开关状态
                    restoreEraseState();
                }
            }
        });

        // Turning on restores the radio buttons from the remembered eraseType and sends that type.
        // Turning off first records the checked type, then clears the buttons and sends 0. The
        // switch is not resynced here, since the user just set it.
        eraseSwitch.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                eraseSwitch.setEnabled(false);
                if (isChecked) {
                    // 打开
                    updateRadioButtons(eraseType, false);
                    discountVM.updateEraseType(eraseType);
                } else {
                    // 关闭
                    int type = currentEraseType();
                    // 如果已经是关闭了不刷新
                    setEraseType(type);
                    updateRadioButtons(0, false);
                    discountVM.updateEraseType(0);
                }
            }
        });
    }

    /**
     * For example, type 2 gives eraseType 2 and eraseEnabled true. A following type 0 keeps
     * eraseType at 2 and sets eraseEnabled to false.
     */
    private void setEraseType(int type) {
        if (type != 0) {
            eraseType = type;
        }
        eraseEnabled = type != 0;
    }

    /**
     * Position 0 disables and unchecks all three buttons, while 1 to 3 enables them and checks
     * only the matching one; for example, 3 checks just the rounded-jiao button. The switch is set
     * only when the second argument is true.
     */
    private void updateRadioButtons(int position, boolean checkListener) {
        boolean enable = true;
        if (position == 0) {
            enable = false;
        }
        if (checkListener) {
            eraseSwitch.setChecked(enable);
        }
        fengButton.setEnabled(enable);
        jiaoButton.setEnabled(enable);
        roundedJiaoButton.setEnabled(enable);

        if (enable) {
            fengButton.setChecked(position == 1);
            jiaoButton.setChecked(position == 2);
            roundedJiaoButton.setChecked(position == 3);
        } else {
            fengButton.setChecked(false);
            jiaoButton.setChecked(false);
            roundedJiaoButton.setChecked(false);
        }

    }

    /**
     * Maps each button's view id to type 1, 2 or 3; an unknown id gives 0.
     */
    private int eraseTypeForButtonId(int buttonId) {
        if (buttonId == fengButton.getId()) {
            return 1;
        } else if (buttonId == jiaoButton.getId()) {
            return 2;
        } else if (buttonId == roundedJiaoButton.getId()) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Used after a failed update to put the controls back to the last loaded state.
     */
    private void restoreEraseState() {
        // 选择按钮状态
        if (eraseEnabled) {
            updateRadioButtons(eraseType, true);
        } else {
            updateRadioButtons(0, true);
        }
    }

    /**
     * Checks the buttons in the order feng, jiao, rounded jiao and returns the first checked type,
     * or 0 when none is checked.
     */
    private int currentEraseType() {
        if (fengButton.isChecked()) {
            return eraseTypeForButtonId(fengButton.getId());
        } else if (jiaoButton.isChecked()) {
            return eraseTypeForButtonId(jiaoButton.getId());
        } else if (roundedJiaoButton.isChecked()) {
            return eraseTypeForButtonId(roundedJiaoButton.getId());
        } else {
            return 0;
        }
    }

    /**
     * Handles only a button becoming checked; unchecks are ignored. It disables all three buttons
     * while the update is in flight and enforces single selection by hand. Then it sends that
     * button's type. The buttons come back through updateRadioButtons after the reload or a
     * restore.
     */
    private class SimpleCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                fengButton.setEnabled(false);
                jiaoButton.setEnabled(false);
                roundedJiaoButton.setEnabled(false);

                fengButton.setChecked(button == fengButton);
                jiaoButton.setChecked(button == jiaoButton);
                roundedJiaoButton.setChecked(button == roundedJiaoButton);

                discountVM.updateEraseType(eraseTypeForButtonId(button.getId()));
            }
        }
    }
}
