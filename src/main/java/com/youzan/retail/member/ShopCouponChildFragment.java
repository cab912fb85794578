/*
 * Lists shop coupons page by page in a two-column grid, hiding any whose ids arrive in the
 * EXTRA_CHOSEN_COUPONS argument, and lets the user select a single coupon. Each tap toggles the
 * selection and publishes a bundle through setBundle holding the chosen coupon, or null when
 * deselected. The adapter is created once over the items list and redraws the highlighted cell
 * from selectedPosition.
 */
package com.youzan.retail.member;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.member.bo.ShopCouponBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.retail.member.ui.widget.CouponView;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ShopCouponChildFragment extends AbsListFragment<ShopCouponBO> {

    private TitanAdapter<ShopCouponBO> adapter;

    private MemberTask memberTask = new MemberTask();

    /**
     * Coupon ids to hide; replaced from the arguments in setupViews and compared against each
     * coupon's id as a string.
     */
    private ArrayList<String> chosenCouponIds = new ArrayList<>();

    /**
     * Adapter position of the selected coupon, or -1 when none is selected.
     */
    private int selectedPosition = -1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_shop_coupons_list;
    }

    @Override
    @NonNull
    protected Observable<List<ShopCouponBO>> loadPage(int pageNum) {
        // Each fetched page is filtered on its own: with chosen ids ["12"] and a page of ids 11,
        // 12, 13, the page delivered is 11 and 13.
        return memberTask.fetchShopCoupons(pageNum, getPageSize(), 1, 1)
                .map(new Func1<List<ShopCouponBO>, List<ShopCouponBO>>() {
                    @Override
                    public List<ShopCouponBO> call(List<ShopCouponBO> memberCardBOs) {
                        List<ShopCouponBO> couponBOs = new ArrayList<>();
                        // With no chosen ids the fetched list passes through unchanged, including
                        // null; with chosen ids a null or empty page becomes an empty list.
                        if (chosenCouponIds != null && chosenCouponIds.size() > 0) {
                            if (memberCardBOs != null && memberCardBOs.size() > 0) {
                                // 过滤已选的卡券
                                for (ShopCouponBO couponBO : memberCardBOs) {
                                    boolean isChosen = false;
                                    for (String couponId : chosenCouponIds) {
                                        if (couponId.equals(String.valueOf(couponBO.id))) {
                                            isChosen = true;
                                            break;
                                        }
                                    }
                                    if (!isChosen) {
                                        couponBOs.add(couponBO);
                                    }
                                }
                                return couponBOs;
                            } else {
                                return couponBOs;
                            }
                        } else {
                            return memberCardBOs;
                        }
                    }
                });
    }

    @Override
    protected void setupViews(ViewGroup rootView) {
        super.setupViews(rootView);


        // Reads the ids forwarded by the parent dialog; without the key the empty list set at
        // construction stays in place.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("EXTRA_CHOSEN_COUPONS")) {
                chosenCouponIds = args.getStringArrayList("EXTRA_CHOSEN_COUPONS");
            }
        }

        ((TitanRecyclerView) recyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                        // Tapping the selected cell clears the selection and publishes a null
                        // coupon; tapping any other cell moves the selection there and publishes
                        // that item.
                        if (selectedPosition == position) {
                            selectedPosition = -1;
                            Bundle data = new Bundle();
                            data.putParcelable("EXTRA_MEMBER_COUPON", null);
                            setBundle(data);
                        } else  {
                            selectedPosition = position;
                            Bundle data = new Bundle();
                            data.putParcelable("EXTRA_MEMBER_COUPON", items.get(position));
                            setBundle(data);
                        }
                        // Rebinds every cell so the old selection loses its highlight and the new
                        // one gains it.
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // The adapter is built lazily in createAdapter, so it may still be null here; the flag
        // then only reaches the base class.
        if (adapter != null) {
            adapter.setHasMoreData(hasMore);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // Built once and reused; it wraps the items list directly, so changes to that list show
        // after a notify call.
        if (adapter == null) {
            adapter = new QuickAdapter<ShopCouponBO>(R.layout.member_layout_grid_coupon_item, items) {

                @Override
                public void onBindItem(AutoViewHolder holder, final int position, ShopCouponBO data) {
                    super.onBindItem(holder, position, data);
                    CouponView couponView = (CouponView) holder.getView(R.id.member_coupon);
                    final ShopCouponBO info = data;
                    couponView.setTitle(info.name);
                    // Only types 1 and 2 set a value; other types set neither an amount nor a
                    // discount.
                    if (info.preferentialType == 1) {
                        // 现金券
                        couponView.setCouponAmount(AmountUtil.formatAmountString(String.valueOf(info.value)));
                    } else if (info.preferentialType == 2) {
                        // 折扣券
                        couponView.setCouponDiscount(StringUtil.formatDiscount(info.discount));
                    }
                    // A positive atLeast fills the threshold format with the formatted amount;
                    // zero or below shows the no-limit text.
                    if (info.atLeast > 0) {
                        couponView.setDesc(String.format(getString(R.string.member_card_rights_coupon_atleast_format),
                                AmountUtil.formatAmountString(String.valueOf(info.atLeast))));
                    } else {
                        couponView.setDesc(getString(R.string.member_card_rights_no_limit));
                    }
                    couponView.setCouponDate(info.dateDesc);

                    // The tip is cleared for other range types so a recycled view does not keep
                    // the limited-goods hint.
                    if (info.offlineRangeType == MemberConstants.CouponRangeType.RANGE_TYPE_PART_GOODS) { //限商品
                        couponView.setTip(getString(R.string.member_card_rights_coupon_limit_goods_hint));
                    } else { //通用券
                        couponView.setTip("");
                    }

                    // Highlight follows selectedPosition, which the click listener changes before
                    // calling notifyDataSetChanged.
                    if (selectedPosition == position) {
                        couponView.setSelect(true);
                    } else {
                        couponView.setSelect(false);
                    }
                }
            };
        }
        return adapter;
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The span lookup reads the adapter field, so createAdapter must have run before the first
        // layout pass.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 takes one of the two columns, other types span the whole row
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    default:
                        return 2;
                }
            }
        });
        return layoutManager;
    }

    /**
     * Arguments go in unchanged; setupViews later reads EXTRA_CHOSEN_COUPONS from them.
     */
    public static ShopCouponChildFragment newInstance(Bundle args) {
        ShopCouponChildFragment fragment = new ShopCouponChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
