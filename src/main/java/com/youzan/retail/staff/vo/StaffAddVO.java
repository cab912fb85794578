/*
 * Wraps an invite for display and exposes its url. It also checks a phone number field by length
 * only and shows a toast when the entry is too short.
 */
package com.youzan.retail.staff.vo;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.youzan.retail.staff.R;
import com.youzan.retail.staff.bo.StaffInviteBO;

public class StaffAddVO {

    private StaffInviteBO invite;

    public StaffAddVO(StaffInviteBO invite) {
        this.invite = invite;
    }

    public String getUrl() {
        return invite.url;
    }

    public void validateCellphone(EditText input) {
        String cellphone = input.getText().toString();
        // Only length counts: '12345' shows the toast, while any entry of 11 or more characters
        // passes, digits or not.
        if (TextUtils.isEmpty(cellphone) || cellphone.length() < 11) {
            Toast.makeText(input.getContext(), R.string.staff_cashier_add_by_cellphone, Toast.LENGTH_SHORT).show();
        } else {
            Log.i("App", "Cellphone input passed length check");
        }
    }
}
