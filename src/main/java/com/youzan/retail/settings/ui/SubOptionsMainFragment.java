/*
 * Lets the user choose between the seven and fourteen sub-screen options and open their editors.
 * The option_seven radio toggles which entry group is visible. Each tap or toggle sends Bundles:
 * one names a detail route under TO_DETAIL_ROUTER, and one carries an EXTRA_PREVIEW_CHANGE code
 * under TO_LIST_DATA. ButterKnife binds the views and handlers through the R2 ids.
 */
package com.youzan.retail.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.R2;
import com.youzan.router.annotation.Nav;

@Nav({"settings/setting_sub_main_options"})
public class SubOptionsMainFragment extends AbsBarFragment {
    @BindView(R2.id.seven_entry)
    LinearLayout mSevenEntry;
    @BindView(R2.id.option_seven)
    RadioButton mSevenOption;
    @BindView(R2.id.sub_seven_idel)
    ListItemTextView mSubSevenIdel;
    @BindView(R2.id.fourteen_entry)
    LinearLayout mFourteenEntry;
    @BindView(R2.id.sub_fourteen_idel)
    ListItemTextView mSubFourteenIdel;
    @BindView(R2.id.sub_fourteen_cashier)
    ListItemTextView mSubFourteenCashier;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_sub_options_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_sub_main_title);
    }

    // Routes to the seven idle editor with setBundle. The fourteen entries use postBundle instead
    // and also send a preview-change code.
    @OnClick(R2.id.sub_seven_idel)
    void gotoSevenIdel(View item) {
        Bundle b0 = new Bundle();
        b0.putString("TO_DETAIL_ROUTER", "settings/setting_sub_seven_idel");
        setBundle(b0);
    }

    // Sends the route first, then preview code 140. The same code is sent when option_seven is
    // unchecked.
    @OnClick(R2.id.sub_fourteen_idel)
    void gotoFourteenIdel(View item) {
        Bundle b0 = new Bundle();
        b0.putString("TO_DETAIL_ROUTER", "settings/setting_sub_fourteen_idel");
        postBundle(b0);
        Bundle b1 = new Bundle();
        b1.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
        b1.putInt("EXTRA_PREVIEW_CHANGE", 140);
        postBundle(b1);
    }

    // Works like gotoFourteenIdel, but with the setting_sub_fourteen_cashier route and code 141.
    @OnClick(R2.id.sub_fourteen_cashier)
    void gotoFourteenCashier(View item) {
        Bundle b0 = new Bundle();
        b0.putString("TO_DETAIL_ROUTER", "settings/setting_sub_fourteen_cashier");
        postBundle(b0);
        Bundle b1 = new Bundle();
        b1.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
        b1.putInt("EXTRA_PREVIEW_CHANGE", 141);
        postBundle(b1);
    }

    // Checked shows only the seven group and sends code 7. Unchecked shows the fourteen group and
    // sends 140, the same code as the fourteen idle entry.
    @OnCheckedChanged(R2.id.option_seven)
    void sevenChange(CompoundButton button, boolean isChecked) {
        mSevenEntry.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mFourteenEntry.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
        bundle.putInt("EXTRA_PREVIEW_CHANGE", isChecked ? 7 : 140);
        setBundle(bundle);
    }
}
