/*
 * Binds each StaffBO to a staff_item_layout row, filling in the name, the phone and a single role
 * badge. getPrimaryRole picks the badge role and bindRoleView styles it, and the two depend on
 * each other. The picker prefers ids 1, 8 and 11, and the binder styles only those, hiding any
 * other role.
 */
package com.youzan.retail.staff.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.staff.R;
import com.youzan.retail.staff.bo.StaffBO;
import com.youzan.retail.staff.bo.StaffRoleBO;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

public class StaffListAdapter extends QuickAdapter<StaffBO> {

    public StaffListAdapter(List<StaffBO> data) {
        super(R.layout.staff_item_layout, data);
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, StaffBO item) {
        // QuickAdapter's own binding runs before the three text views are filled.
        super.onBindItem(holder, position, item);

        TextView name = (TextView) holder.getView(R.id.setting_name);
        TextView phone = (TextView) holder.getView(R.id.setting_phone);
        TextView role = (TextView) holder.getView(R.id.setting_role);

        // Every field is set on every bind, so a recycled holder does not keep another item's
        // text; a null name or phone shows an empty view.
        name.setText(item.name);
        phone.setText(item.linkPhone);
        bindRoleView(role, item.roles);
    }

    /**
     * Role ids 11, 1 and 8 each get their own badge. Any other primary role hides the view but
     * keeps its space. With no roles the view is hidden the same way, so a recycled holder does
     * not keep the previous item's badge.
     */
    private void bindRoleView(TextView roleTextView, List<StaffRoleBO> roles) {
        StaffRoleBO staffRoleBO = getPrimaryRole(roles);
        if (staffRoleBO != null) {
            Context context = roleTextView.getContext();
            roleTextView.setVisibility(View.VISIBLE);
            if (staffRoleBO.roleId == 11) {
                roleTextView.setBackgroundResource(R.drawable.staff_role_cashier_background);
                roleTextView.setTextColor(context.getResources().getColor(R.color.staff_role_type_cashier));
                roleTextView.setText(R.string.staff_role_type_cashier);
            } else if (staffRoleBO.roleId == 1) {
                roleTextView.setBackgroundResource(R.drawable.staff_role_boss_background);
                roleTextView.setTextColor(context.getResources().getColor(R.color.staff_role_type_boss));
                roleTextView.setText(R.string.staff_role_type_boss);
            } else if (staffRoleBO.roleId == 8) {
                roleTextView.setBackgroundResource(R.drawable.staff_role_shopkeeper_background);
                roleTextView.setTextColor(context.getResources().getColor(R.color.staff_role_type_shopkeeper));
                roleTextView.setText(R.string.staff_role_type_shopkeeper);
            } else {
                roleTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            roleTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 只展示有一个角色
     *
     * @param roles 角色
     * @return 需要展示的角色
     */
    @Nullable
    private StaffRoleBO getPrimaryRole(List<StaffRoleBO> roles) {
        // A single role is returned whatever its id. With several roles, the first one in list
        // order whose id is 1, 8 or 11 wins, and if none match, the first role is returned and
        // bindRoleView hides it. Example: ids [3, 11, 1] give 11, while [3, 5] give 3 and an
        // invisible badge. A null or empty list gives null.
        StaffRoleBO primaryRole = null;
        if (roles != null && !roles.isEmpty()) {
            if (roles.size() == 1) {
                primaryRole = roles.get(0);
            } else {
                for (StaffRoleBO role : roles) {
                    if (role.roleId == 1
                            || role.roleId == 8
                            || role.roleId == 11) {
                        primaryRole = role;
                        break;
                    }
                }
                if (primaryRole == null) {
                    primaryRole = roles.get(0);
                }
            }
        }

        return primaryRole;
    }
}
