/*
 * Shows one guide hint chosen from the sign status passed in the arguments. onViewCreated reads
 * the int stored under "EXTRA_TO_B_SIGN_STATUS" and hands it to showGuideHint, which sets one of
 * two strings on mContent. Without that key the text keeps its layout default.
 */
package com.youzan.retail.prepay.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.prepay.R;
import com.youzan.router.annotation.Nav;

@Nav
public class PrepayGuideFragment extends BaseFragment{

    @BindView(R.id.content)
    TextView mContent;
    private int signStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_guide;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // The containsKey check is needed because getInt returns 0 for a missing key, and 0 would
        // pick the no-sign hint.
        if(bundle != null && bundle.containsKey("EXTRA_TO_B_SIGN_STATUS")){
            signStatus = bundle.getInt("EXTRA_TO_B_SIGN_STATUS");
            showGuideHint(signStatus);
        }
    }
    
    // 根据签约状态显示引导提示
    private void showGuideHint(int signStatus) {
        switch (signStatus) {
            // Only status 3 gets the removing hint. Any other value, for example 0 or 1, falls
            // through to the no-sign hint.
            case 3:
                mContent.setText(R.string.prepay_b_function_removing_guide_hint);
                break;
            default:
                mContent.setText(R.string.prepay_b_no_sign_guide_hint);
                break;
        }
    }

}
