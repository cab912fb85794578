/*
 * Lists the prepaid card rules as a selectable list whose chosen row is highlighted, and tells the
 * host which rule to show in a detail pane. Pages come from PrepayTask and are filtered through
 * PrepayUtil on an IO thread, then delivered on the main thread. On the first non-empty page the
 * first rule becomes selected. A row tap changes the selection. Both paths hand the same three
 * routing entries to setBundle and rebind the adapter. selectedPosition is shared between these
 * selection paths and the adapter's bind code, which reads it to decide which row is marked
 * selected.
 */
package com.youzan.retail.prepay.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.prepay.PrepayUtil;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.R2;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.service.PrepayTask;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * desc:预付卖卡
 */
@Nav("//prepay/prepay_rule_list")
public class PrepayRuleListFragment extends AbsListFragment<RuleListBO.DataEntity> {


    /**
     * Assigned by the generated view binding and hidden in setupViews, so the add-rule entry is
     * never shown from this screen.
     */
    @BindView(R2.id.add_rule_container)
    LinearLayout mAddRuleContainer;

    /**
     * Created once in createAdapter over the inherited items list. It is kept so the load and
     * click paths can call notifyDataSetChanged on it.
     */
    private TitanAdapter<RuleListBO.DataEntity> ruleAdapter;
    /**
     * Adapter position of the highlighted row. -1 matches no row, so nothing is highlighted until
     * the first page loads or a row is tapped.
     */
    private int selectedPosition = -1;

    /**
     * Fills the common price_format string with the already formatted price, then sets only the
     * first character to a 12dp absolute size. The rest of the text keeps the TextView's own size.
     */
    private Spannable formatPrice(String price) {
        String countStr = String.format(getString(com.youzan.retail.common.R.string.price_format), price);
        Spannable spannable = new SpannableString(countStr);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 12)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.prepay_fragment_rule_list;
    }

    @Override
    @NonNull
    protected Observable<List<RuleListBO.DataEntity>> loadPage(final int offset) {
        // The page filter runs on the IO scheduler. The second map touches selectedPosition and
        // the adapter, so it is moved to the main thread first.
        return new PrepayTask().getRuleList(getPageSize(), offset)
                .observeOn(Schedulers.io())
                .map(new Func1<RuleListBO, RuleListBO>() {
                    @Override
                    public RuleListBO call(RuleListBO ruleListBO) {


                        return PrepayUtil.filterValidRules(ruleListBO);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RuleListBO, List<RuleListBO.DataEntity>>() {
                    @Override
                    public List<RuleListBO.DataEntity> call(RuleListBO ruleListBO) {
                        // When the first page comes back non-empty, the first rule is auto-selected
                        // and its id routed to the detail pane. Later pages keep the current selection.
                        if (offset == 1 && (ruleListBO != null) && (ruleListBO.data != null) && ruleListBO.data.size() >0) {
                            selectedPosition = 0;

                            Bundle bundle = new Bundle();
                            // Same keys and values as the item-click handler, so the detail pane
                            // receives identical routing data whether the selection was automatic
                            // or tapped.
                            bundle.putInt("FRAGMENT_ROUTER_FLAG", 3);

                            bundle.putLong("RECHARGE_RULE_ID", ruleListBO.data.get(0).id);
                            bundle.putString("TO_DETAIL_ROUTER", "//prepay/prepay_rule_detail");
                            setBundle(bundle);
                            // Rebinds every visible row so the selected flag is applied to row 0
                            // and cleared from any other row.
                            ruleAdapter.notifyDataSetChanged();
                        }
                        // The filtered entity list is what the base list fragment receives as this
                        // page's items.
                        return ruleListBO.data;
                    }
                });
    }


    @Override
    protected void setupViews(ViewGroup contentView) {
        super.setupViews(contentView);
        setBarTitle(getString(R.string.prepay_rule_list_title));
        mAddRuleContainer.setVisibility(View.GONE);
        ((TitanRecyclerView)recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                selectedPosition = position;
                Bundle bundle = new Bundle();
                bundle.putInt("FRAGMENT_ROUTER_FLAG", 3);
                bundle.putLong("RECHARGE_RULE_ID", items.get(position).id);
                bundle.putString("TO_DETAIL_ROUTER", "//prepay/prepay_rule_detail");
                setBundle(bundle);
                ruleAdapter.notifyDataSetChanged();
            }
        });
    }


    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The null check means repeated calls return the same adapter instance, which the load and
        // click handlers also notify.
        if (ruleAdapter == null) {
            ruleAdapter =
                    new QuickAdapter<RuleListBO.DataEntity>(R.layout.prepay_layout_rule_list_item, items) {

                        @Override
                        public void onBindItem(AutoViewHolder holder, int position, RuleListBO.DataEntity entity) {
                            super.onBindItem(holder, position, entity);
                            TextView amount = (TextView) holder.getView(R.id.amount);
                            TextView content = (TextView) holder.getView(R.id.content);

                            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.recharge_list_container);
                            amount.setText(formatPrice(AmountUtil.formatNumberString(entity.skuPrice)));

                            // The container's selected state is set on every bind, not only for
                            // the chosen row, because recycled holders would otherwise keep the
                            // state from a previous row.
                            if (selectedPosition == position) {
                                relativeLayout.setSelected(true);
                            } else {
                                relativeLayout.setSelected(false);
                            }
                            content.setText(entity.skuName);
                        }
                    };
        }
        return ruleAdapter;
    }

    @OnClick(R2.id.add_recharge_rule)
     void addRule() {
    }


    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Guarded because the base class may report paging state before createAdapter has built
        // the adapter.
        if (ruleAdapter != null) {
            ruleAdapter.setHasMore(hasMore);
        }
    }


}
