/*
 * A fragment with no behavior of its own, which only gives the base fragment its layout.
 */
package com.youzan.retail.prepay.ui.pay;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.prepay.R;

public class PrepayValueCardFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_pay_value_card;
    }
}
