/*
 * Shows a titled page with a single button. Tapping that button posts a route bundle for
 * "settings/to_zero_setting" and then removes this page.
 */
package com.youzan.retail.sale.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.sale.R;
import com.youzan.router.annotation.Nav;

@Nav
public class ToZeroFragment extends AbsBarFragment implements View.OnClickListener {
    @Override
    protected int getContentLayoutId() {
        return R.layout.sale_fra_to_zero;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.sale_to_zero);
    }

    @Override
    public void onClick(View v) {

        int btnId = v.getId();
        if(R.id.tvGotoSetting == btnId){
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "settings/to_zero_setting");

            setBundle(bundle);
            // The route bundle is posted before the page removes itself.
            removeSelf();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the settings button is wired, so onClick reacts to that one id.
        view.findViewById(R.id.tvGotoSetting)
                .setOnClickListener(this);
    }
}
