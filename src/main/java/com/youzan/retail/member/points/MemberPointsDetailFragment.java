/*
 * Shows one points rule passed in by the caller. After the base setup and bar title, the
 * MemberPointsBO stored under "EXTRA_POINTS_DETAIL" is read from the arguments and written into
 * three bound views: the points value, the creation time and the reward description.
 */
package com.youzan.retail.member.points;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.widget.item.BillDetailItemView;
import com.youzan.retail.member.R;
import com.youzan.retail.member.R2;
import com.youzan.retail.member.bo.MemberPointsBO;
import com.youzan.router.annotation.Nav;

@Nav
public class MemberPointsDetailFragment extends AbsBarFragment {

    /**
     * Holds the rule read from the arguments; it stays null when no rule was passed.
     */
    private MemberPointsBO pointsDetail;

    @BindView(R2.id.member_points_detail_points_value)
    TextView mPointsValue;

    @BindView(R2.id.member_points_detail_creattime)
    BillDetailItemView mCreateTime;

    @BindView(R2.id.member_points_detail_reward_condition)
    BillDetailItemView mRewardCondition;

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_points_detail;
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        setBarTitle(getString(R.string.member_points_detail));

        Bundle args = getArguments();
        // With no arguments or no such key, nothing is filled and the views keep their layout
        // defaults.
        if (args != null && args.containsKey("EXTRA_POINTS_DETAIL")) {
            pointsDetail = args.getParcelable("EXTRA_POINTS_DETAIL");
            fillDetail(pointsDetail);
        }
    }

    private void fillDetail(MemberPointsBO bo) {
        // A null parcelable under the key leaves every view untouched instead of throwing.
        if (bo != null) {
            mPointsValue.setText(String.valueOf(bo.points));
            // createdAt is treated as epoch milliseconds and shown with a 24-hour pattern down to
            // the second.
            mCreateTime.setInfo(DateUtil.formatTimestampMillis(bo.createdAt, "yyyy-MM-dd HH:mm:ss"));
            mRewardCondition.setInfo(bo.rewardDesc);
        }
    }
}
