/*
 * Shows one switch for the staff handover setting, loaded and saved through StaffHandoverVM.
 * onCreate asks for the current status, and onViewCreated keeps the switch disabled until the
 * first handoverResult arrives. Flipping the switch opens a confirm dialog: OK sends the new value
 * with updateHandover, and Cancel flips the switch back. The checked field holds the last value
 * the server confirmed, and both observers restore the switch to it when a result fails or is
 * null.
 */
package com.youzan.retail.staff.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.widget.item.ListItemSwitchView;
import com.youzan.retail.staff.R;
import com.youzan.retail.staff.vm.StaffHandoverVM;
import com.youzan.router.annotation.Nav;

@Nav
public class HandoverFragment extends AbsBarFragment {
    /**
     * Last value confirmed by a successful query or update; starts false, so a failed first query
     * leaves the switch off.
     */
    private boolean checked = false;
    private ListItemSwitchView handoverSwitch;
    private StaffHandoverVM handoverViewModel;

    public HandoverFragment() {
    }

    /**
     * open is the state the switch has already moved to, so Cancel restores !open. The message
     * text is picked by direction (turning on versus turning off).
     */
    private void showHandoverConfirm(final boolean open) {
        String message = getResources().getString(open ? R.string.staff_setting_handover_switch_open_message :
                R.string.staff_setting_handover_switch_close_message);
        String okBtnText = getResources().getString(R.string.staff_setting_handover_message_ok);
        String cancelText = getResources().getString(R.string.staff_setting_handover_message_cancel);
        DialogUtil.showDialog(getContext(), null, message, okBtnText, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only sends the request; the switch keeps its new position until settingResult
                // confirms or rejects it.
                handoverViewModel.updateHandover(open);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Revert the switch when the change is cancelled
                handoverSwitch.setChecked(!open);
            }
        }, false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.staff_setting_handover_fragment;
    }

    @Override
    protected String getTitle() {
        return HandoverFragment.this.getString(R.string.staff_title_hand_over_manage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handoverViewModel = ViewModelProviders.of(this).get(StaffHandoverVM.class);

        // Runs before any view exists; the result reaches the handoverResult observer registered
        // in onViewCreated.
        handoverViewModel.queryHandoverStatus();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handoverSwitch = view.findViewById(R.id.setting_hand_over_switch);
        // Blocks toggling before the real status is known; each observer re-enables the switch
        // when its result arrives, whether it succeeded or failed.
        handoverSwitch.setEnabled(false);
        handoverSwitch.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean isOpened) {
                HandoverFragment.this.showHandoverConfirm(isOpened);
            }
        });

        handoverViewModel.handoverResult.observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> result) {
                HandoverFragment.this.handoverSwitch.setEnabled(true);
                // Success shows the server value and records it. A null or failed result falls
                // back to checked, and only a result that carries an error shows a toast.
                if (result != null && result.getError() == null) {
                    boolean value = result.getValue().booleanValue();
                    HandoverFragment.this.handoverSwitch.setChecked(value);
                    HandoverFragment.this.checked = value;
                } else {
                    HandoverFragment.this.handoverSwitch.setChecked(HandoverFragment.this.checked);
                    if (result != null && result.getError() != null) {
                        Toast.makeText(HandoverFragment.this.getContext(), (result).getError().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        handoverViewModel.settingResult.observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> result) {
                HandoverFragment.this.handoverSwitch.setEnabled(true);
                if (result != null && result.getError() == null) {
                    // On success the switch already shows the value that was sent, so its current
                    // position becomes the confirmed value.
                    HandoverFragment.this.checked = HandoverFragment.this.handoverSwitch.isChecked();
                } else {
                    // Rolls back to the last confirmed value, so a failed update never leaves the
                    // switch out of step with the server.
                    HandoverFragment.this.handoverSwitch.setChecked(HandoverFragment.this.checked);
                    if (result != null && result.getError() != null) {
                        Toast.makeText(HandoverFragment.this.getContext(), (result).getError().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
