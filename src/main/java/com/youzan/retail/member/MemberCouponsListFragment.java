/*
 * Shows a passed-in list of coupons in a two-column grid under a header with a close button.
 * setupViews swaps the default empty coupons list for the EXTRA_MEMBER_COUPON parcelable list when
 * the arguments carry it. loadPage hands that list to the list base class as one page. A
 * QuickAdapter, built once over the base class's items, binds each coupon's title, amount or
 * discount, spending threshold, date range and goods tip.
 */
package com.youzan.retail.member;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.widget.item.SimpleCloseHeaderView;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.ui.widget.CouponView;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@Nav
public class MemberCouponsListFragment extends AbsListFragment<CouponBO> {
    private QuickAdapter<CouponBO> couponAdapter;
    /**
     * Starts as an empty list, so loadPage still has a list to emit when no coupons were passed
     * in.
     */
    private List<CouponBO> coupons = new ArrayList<>();

    @BindView(R2.id.item_header)
    SimpleCloseHeaderView mSimpleCloseHeaderView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_coupons_list;
    }

    @Override
    @NonNull
    protected Observable<List<CouponBO>> loadPage(int page) {
        // The page number is ignored, so each call emits the same full list.
        return Observable.just(coupons);
    }

    @Override
    protected void setupViews(@NonNull ViewGroup contentView) {
        super.setupViews(contentView);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(MemberConstants.Extra.EXTRA_MEMBER_COUPON)) {
            coupons = bundle.getParcelableArrayList(MemberConstants.Extra.EXTRA_MEMBER_COUPON);
        }

        mSimpleCloseHeaderView.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        mSimpleCloseHeaderView.getTitleView().setText(R.string.member_coupon);

    }


    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Before createAdapter has run, only the base class records the flag.
        if (couponAdapter != null) {
            couponAdapter.setHasMore(hasMore);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        if (couponAdapter == null) {
            couponAdapter = new QuickAdapter<CouponBO>(R.layout.member_layout_grid_coupon_item, items) {

                @Override
                public void onBindItem(AutoViewHolder holder, int pos, CouponBO item) {
                    super.onBindItem(holder, pos, item);
                    CouponView couponView = (CouponView) holder.findView(R.id.member_coupon);
                    couponView.setTitle(item.name);
                    // preferentialType 1 shows item.value as an amount and 2 shows item.discount
                    // as a discount; any other type sets neither.
                    if (item.preferentialType == 1) {
                        couponView.setCouponAmount(AmountUtil.formatAmountString(String.valueOf(item.value)));
                    } else if (item.preferentialType == 2) {
                        couponView.setCouponDiscount(StringUtil.formatDiscount(item.discount));
                    }
                    // A positive atLeast fills the threshold format with the formatted amount;
                    // zero or less uses the no-limit text.
                    if (item.atLeast > 0) {
                        couponView.setDesc(String.format(getString(R.string.member_card_rights_coupon_atleast_format), AmountUtil.formatAmountString(String.valueOf(item.atLeast))));
                    } else {
                        couponView.setDesc(getString(R.string.member_card_rights_no_limit));
                    }

                    // Both timestamps are formatted as yyyy-MM-dd and placed into the date_format
                    // string as start and end.
                    couponView.setCouponDate(String.format(getString(R.string.date_format), DateUtil.formatTimestampString(String.valueOf(item.termBeginAt), "yyyy-MM-dd"), DateUtil.formatTimestampString(String.valueOf(item.termEndAt), "yyyy-MM-dd")));
                    if (item.offlineRangeType == MemberConstants.CouponRangeType.RANGE_TYPE_PART_GOODS) {
                        couponView.setTip(getString(R.string.member_card_rights_coupon_limit_goods_hint));
                    } else {
                        // The tip is set to empty rather than left alone, so a recycled view drops
                        // the goods hint from an earlier coupon.
                        couponView.setTip("");
                    }
                }
            };
        }
        return couponAdapter;
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // The lookup reads couponAdapter during layout, so createAdapter must have run first.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 takes one column, every other type spans the whole row
                switch (couponAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    default:
                        return 2;
                }
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected int getPageSize() {
        // Reports no practical page limit to the base class, in line with loadPage returning every
        // coupon at once.
        return Integer.MAX_VALUE;
    }
}
