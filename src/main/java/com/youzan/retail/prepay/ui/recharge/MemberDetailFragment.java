/*
 * Shows a member's recharge rules as a paged three-column grid, lets one be picked, and moves on
 * to the next screen through bundles passed to `setBundle`. `loadPage` fetches rules through
 * `PrepayTask`, keeps the valid ones, and preselects the rule whose id came in the arguments,
 * loading its detail the same way a tap does. Each detail result routes to the recharge menu with
 * that detail. `goToCash` checks the selection and creates an order; the order observer routes to
 * payment or reports errors. `selectedPosition` is shared by page loading, item taps, item binding
 * and `goToCash`. `selectedRule` is set just before ordering and checked when the order returns.
 */
package com.youzan.retail.prepay.ui.recharge;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.prepay.PrepayUtil;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.R2;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.RuleDetailBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.service.PrepayTask;
import com.youzan.retail.prepay.vm.PrepayVM;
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

@Nav
public class MemberDetailFragment extends AbsListFragment<RuleListBO.DataEntity> {

    /**
     * Bound, along with its click handler, by `MemberDetailFragment_ViewBinding`.
     */
    @BindView(R2.id.go_to_cash)
    TextView mGotoCash;
    @BindView(R2.id.recharge_detail_title)
    TextView mRechargeDetailTitle;

    private PrepayVM viewModel;
    private TitanAdapter<RuleListBO.DataEntity> adapter;

    /**
     * From `EXTRA_MEMBER_ID`; stays null if absent and is passed as is to `createOrder`.
     */
    private String memberId;
    /**
     * From `EXTRA_PREPAY_RULE_ID`; stays 0 if absent. It is compared with each loaded rule's id to
     * preselect that rule.
     */
    private long ruleId;
    /**
     * An index into `items`, or -1 for no selection. The adapter highlights the item at this
     * index.
     */
    private int selectedPosition = -1;
    /**
     * The first page number `loadPage` was called with, whatever the paging starts from; loading
     * that page again counts as a refresh.
     */
    private int firstPage = -1;

    private RuleListBO.DataEntity selectedRule;

    @Override
    protected int getContentLayoutId() {
        return R.layout.prepay_fragment_recharge_detail;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    @NonNull
    @Override
    protected Observable<List<RuleListBO.DataEntity>> loadPage(int page) {
        if (firstPage < 0) {
            firstPage = page;
        }
        // A refresh clears the selection so that a stale index doesn't highlight the wrong rule.
        final boolean isFirstPage = page == firstPage;
        // Filtering runs off the main thread. The second map touches fragment state and the view
        // model, so it runs on the main thread.
        return new PrepayTask().getRuleList(getPageSize(), page)
                .observeOn(Schedulers.io())
                .map(new Func1<RuleListBO, RuleListBO>() {
                    @Override
                    public RuleListBO call(RuleListBO bo) {
                        return PrepayUtil.filterValidRules(bo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RuleListBO, List<RuleListBO.DataEntity>>() {
                    @Override
                    public List<RuleListBO.DataEntity> call(RuleListBO variable) {
                        // Preselect the rule passed in the arguments, if it is in the loaded list
                        if (isFirstPage) {
                            selectedPosition = -1;
                        }
                        int found = -1;
                        if (variable != null && variable.data !=null) {
                            List<RuleListBO.DataEntity> list = variable.data;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).id == ruleId) {
                                    found = i;
                                    // On the first page the offset is 0, because this page starts
                                    // the list. On later pages `items` already holds the earlier
                                    // pages: with 20 items and a match at i = 3, the selection is
                                    // 23.
                                    selectedPosition = (isFirstPage ? 0 : items.size()) + i;
                                    break;
                                }
                            }
                        }
                        // A match loads its detail right away, and the detail observer then routes
                        // on, just as if the user had tapped the item.
                        if (found >= 0) {
                            showProgress();
                            viewModel.loadRuleDetail(variable.data.get(found).id);
                        }
                        return variable.data;
                    }
                });
    }

    @Override
    protected void setupViews(ViewGroup container) {
        super.setupViews(container);

        mRechargeDetailTitle.getPaint().setFakeBoldText(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_MEMBER_ID")) {
                memberId = bundle.getString("EXTRA_MEMBER_ID");
            }
            if (bundle.containsKey("EXTRA_PREPAY_RULE_ID")) {
                ruleId = bundle.getLong("EXTRA_PREPAY_RULE_ID");
            }
        }

        // Must be created here, before any page result arrives, because `loadPage` and the item
        // click listener both call it.
        viewModel = ViewModelProviders.of(this).get(PrepayVM.class);

        // In both branches the progress is hidden and the detail, which may be null, is sent with
        // the recharge-menu route.
        viewModel.ruleDetail.observe(this, new Observer<LiveResult<RuleDetailBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RuleDetailBO> result) {
                hideProgress();
                if (result.getValue() == null || result.getError() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_RECHARGE_DETAIL", result.getValue());
                    bundle.putString("TO_LIST_DATA", "//prepay/recharge_menu");
                    setBundle(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_RECHARGE_DETAIL", result.getValue());
                    bundle.putString("TO_LIST_DATA", "//prepay/recharge_menu");
                    setBundle(bundle);
                }
            }
        });

        viewModel.prepayOrder.observe(this, new Observer<LiveResult<PrepayOrderBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PrepayOrderBO> result) {
                // Hidden before the null check so that the spinner started by `goToCash` is always
                // cleared.
                hideProgress();
                if (result == null) {
                    return;
                }
                Throwable throwable;
                if ((throwable = result.getError()) != null) {
                    if (throwable instanceof TokenInvalidException) {
                        RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
                    } else {
                        ToastUtil.show(getContext(), throwable.getMessage());
                    }
                } else {
                    PrepayOrderBO order = result.getValue();
                    // Routes to the payment screen with flag 2 only when a rule was picked through
                    // `goToCash` and an order came back.
                    if (selectedRule != null && order != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TO_DETAIL_ROUTER", "//prepay/recharge_payment");
                        bundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
                        setBundle(bundle);
                    } else {
                        ToastUtil.show(getContext(), R.string.prepay_please_select_recharge_rule);
                    }
                }
            }
        });
        ((TitanRecyclerView)recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // `notifyDataSetChanged` rebinds every item, so the highlight moves to the tapped
                // position.
                selectedPosition = position;
                showProgress();
                viewModel.loadRuleDetail(items.get(position).id);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // The adapter may not exist yet on the first call; it is created lazily in
        // `createAdapter`.
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Built once and reused. It is given `items`, so it shows whatever the list fragment puts
        // in that list.
        if (adapter == null) {
            adapter = new QuickAdapter<RuleListBO.DataEntity>(R.layout.prepay_layout_recharge_list_item, items){
                @Override
                public void onBindItem(AutoViewHolder holder, int position, RuleListBO.DataEntity item) {
                    super.onBindItem(holder, position, item);

                    RelativeLayout container = (RelativeLayout) holder.getView(R.id.recharge_item_container);
                    TextView amount = (TextView) holder.getView(R.id.recharge_item_amount);
                    TextView name = (TextView) holder.getView(R.id.recharge_item_rule_name);
                    ImageView select = (ImageView) holder.getView(R.id.recharge_item_select);

                    amount.getPaint().setFakeBoldText(true);
                    // Both the selected state and the check mark come from `selectedPosition`, so
                    // changing it needs a rebind.
                    container.setSelected(selectedPosition == position);
                    select.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
                    amount.setText(String.format(getString(R.string.yuan_format),
                            AmountUtil.formatAmountString(String.valueOf(item.skuPrice))));
                    name.setText(item.skuName);
                }
            };
        }
        return adapter;
    }


    /**
     * Stops in this order: a toast for an empty list, a toast for no selection, and a silent
     * return for a rule whose `isValid` is not 1. Only then is the spinner shown, `selectedRule`
     * set and the order created.
     */
    @OnClick(R2.id.go_to_cash)
    void goToCash() {
        if (items.size() <= 0) {
            ToastUtil.show(getContext(), R.string.prepay_please_add_prepay_rule);
            return;
        }
        if (selectedPosition <= -1 || selectedPosition > items.size()) {
            ToastUtil.show(getContext(), R.string.prepay_please_select_recharge_rule);
            return;
        }
        RuleListBO.DataEntity rule = items.get(selectedPosition);
        if (rule == null || rule.isValid != 1) {
            return;
        }
        showProgress();
        selectedRule = rule;
        viewModel.createOrder(rule, memberId);
    }
}
