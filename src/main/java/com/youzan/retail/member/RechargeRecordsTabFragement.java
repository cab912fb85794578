/*
 * Hosts three tabs of recharge records for one member. Each tab is the same record list fragment,
 * told apart only by its argument bundle. onViewCreated wires the header's close button and title
 * and reads the member id from its own arguments. It then hands the fragment classes, titles and
 * bundles to setupTabs.
 */
package com.youzan.retail.member;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseSmartTabFragment;
import com.youzan.retail.common.widget.item.SimpleCloseHeaderView;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

@Nav
public class RechargeRecordsTabFragement extends BaseSmartTabFragment {

    private String memberId;

    @BindView(R.id.title_container)
    SimpleCloseHeaderView mSimpleCloseHeaderView;

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_recharge_records_tab;
    }

    /**
     * Builds the bundle the list fragment reads in setupViews, using the same two keys it looks
     * up.
     */
    private Bundle createArguments(int recordType, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_RECHARGE_RECORD_TYPE", recordType);
        bundle.putString("EXTRA_MEMBER_ID", memberId);
        return bundle;
    }

    @Override
    protected int getTabLayoutId() {
        return R.layout.layout_default_smart_tab_pad;
    }

    @Override
    protected int getTabViewId() {
        return R.id.viewpagertab_pad;
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSimpleCloseHeaderView.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands removal of this fragment to the base class's removeSelf when the header's
                // close view is tapped.
                removeSelf();
            }
        });

        mSimpleCloseHeaderView.getTitleView().setText(R.string.member_recharge_record);

        // If the member id is absent, null is passed on to each tab.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_MEMBER_ID")) {
                memberId = bundle.getString("EXTRA_MEMBER_ID");
            }
        }

        List<Class<? extends Fragment>> tabFragments = new ArrayList<>();
        tabFragments.add(RechargeRecordsFragement.class);
        tabFragments.add(RechargeRecordsFragement.class);
        tabFragments.add(RechargeRecordsFragement.class);

        // The array is expected to hold titles in the same order as the types 0, 1 and 2 added
        // below.
        String[] tabTitles = getResources().getStringArray(R.array.recharge_type_titles);

        List<Bundle> arguments = new ArrayList<>();
        arguments.add(createArguments(0, memberId));
        arguments.add(createArguments(1, memberId));
        arguments.add(createArguments(2, memberId));
        setupTabs(tabFragments, tabTitles, arguments);
    }
}
