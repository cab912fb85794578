/*
 * Edit screen for a staff member's name and phone number. onViewCreated finds the two
 * ListItemEditTextView fields and the cancel and save buttons, then fills both fields with fixed
 * text. Cancel calls removeSelf from AbsBarFragment.
 */
package com.youzan.retail.staff.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.staff.R;
import com.youzan.router.annotation.Nav;

@Nav
public class StaffModifyFragment extends AbsBarFragment{
    private ListItemEditTextView nameView, phoneView;
    private View cancelButton, saveButton;

    @Override
    protected int getContentLayoutId() {
        return R.layout.staff_modify_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each lookup depends on these ids existing in staff_modify_fragment; a missing id gives
        // null and the later calls fail.
        cancelButton = view.findViewById(R.id.setting_cancel);
        saveButton = view.findViewById(R.id.setting_save);
        nameView = view.findViewById(R.id.setting_name);
        phoneView = view.findViewById(R.id.setting_phone_number);

        // Fixed text is set on every onViewCreated, replacing whatever the fields showed before.
        nameView.setText("小号XXXX");
        phoneView.setText("110110110");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffModifyFragment.this.removeSelf();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
