/*
 * Shows a paged list of a member's points changes or recharge records, with the data source and
 * title chosen by the EXTRA_MEMBER_ACTION argument. setupViews reads the member id and action from
 * the arguments, and loadPage maps each backend record type into the shared CommonListBO row. The
 * QuickAdapter then renders description, time and signed amount for each row. AbsListFragment
 * drives paging through loadPage and setHasMore and provides the items list the adapter wraps. For
 * the consume action, loadPage emits null.
 */
package com.youzan.retail.member;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.support.utils.AmountUtil;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.widget.item.SimpleCloseHeaderView;
import com.youzan.retail.member.bo.CommonListBO;
import com.youzan.retail.member.bo.ConsumePointsBO;
import com.youzan.retail.member.bo.RechargeItemBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 用户余额明细、消费明细、积分明细列表页
 */
@Nav
public class CustomerCommonListFragment extends AbsListFragment<CommonListBO> {

    @BindView(R.id.title_container)
    SimpleCloseHeaderView mSimpleCloseHeaderView;

    /**
     * Null until setupViews reads the arguments; while it is null, or holds an unknown value,
     * loadPage emits null.
     */
    @Nullable
    private String action;
    /**
     * Kept as a string and parsed with Long.valueOf on every points or recharge page load, so a
     * missing or non-numeric id throws NumberFormatException there.
     */
    private String memberId;

    /**
     * Created once in createAdapter and then reused; setHasMore forwards to it only after it
     * exists.
     */
    private QuickAdapter<CommonListBO> adapter;
    private MemberTask memberTask = new MemberTask();

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_common_list;
    }

    @NonNull
    @Override
    protected rx.Observable<List<CommonListBO>> loadPage(int pageIndex) {
        if (action != null) {
            //响应 消费明细、积分明细、余额明细
            if (action.equals("ACTION_CUSTOMER_POINTS")) {
                // Points rows keep the raw numeric value as their amount string. createdAt is
                // converted with DateUtil.toMillis and then formatted as yy-MM-dd HH:mm:ss.
                return memberTask.fetchConsumePointsChanges(getPageSize(), pageIndex, Long.valueOf(memberId))
                        .map(new Func1<List<ConsumePointsBO>, List<CommonListBO>>() {
                            @Override
                            public List<CommonListBO> call(List<ConsumePointsBO> consumePointsBOS) {
                                List<CommonListBO> commonList = new ArrayList<>();
                                for (ConsumePointsBO bo : consumePointsBOS) {
                                    CommonListBO commonListBO = new CommonListBO();
                                    commonListBO.time = DateUtil.formatTimestampMillis(DateUtil.toMillis(bo.createdAt), "yy-MM-dd HH:mm:ss");
                                    commonListBO.amount = String.valueOf(bo.value);
                                    commonListBO.content = bo.desc;
                                    commonList.add(commonListBO);
                                }
                                return commonList;
                            }
                        });
            } else if (action.equals("ACTION_CUSTOMER_CONSUME")) {
                //消费明细暂无数据源
                return Observable.just(null);
            } else if (action.equals("ACTION_CUSTOMER_BALANCE")) {

                // Uses the same page size and index as the points branch, but a different backend
                // source.
                return memberTask.fetchRechargeItemsByBuyer(getPageSize(), pageIndex, Long.valueOf(memberId))
                        .map(new Func1<List<RechargeItemBO>, List<CommonListBO>>() {
                            @Override
                            public List<CommonListBO> call(List<RechargeItemBO> rechargeItemBOS) {
                                List<CommonListBO> commonList = new ArrayList<>();
                                for (RechargeItemBO bo : rechargeItemBOS) {
                                    CommonListBO commonListBO = new CommonListBO();
                                    // Recharge amounts go through AmountUtil.format, whereas
                                    // points values use String.valueOf directly.
                                    commonListBO.amount = AmountUtil.format(String.valueOf(bo.amount));
                                    commonListBO.content = bo.desc;
                                    commonListBO.time = DateUtil.formatTimestampMillis(DateUtil.toMillis(bo.createdAt), "yy-MM-dd HH:mm:ss");
                                    commonList.add(commonListBO);
                                }
                                return commonList;
                            }
                        });
            }
        }
        // Reached when action is null or matches none of the three action strings.
        return Observable.just(null);
    }

    @Override
    protected void setupViews(ViewGroup container) {
        super.setupViews(container);

        //关闭按钮
        mSimpleCloseHeaderView.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });

        //读取参数
        Bundle bundle = getArguments();
        // Each key is read only when present, so an absent key leaves that field unchanged.
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_MEMBER_ID")) {
                memberId = bundle.getString("EXTRA_MEMBER_ID");
            }

            if (bundle.containsKey("EXTRA_MEMBER_ACTION")) {
                action = bundle.getString("EXTRA_MEMBER_ACTION");

                if (action != null) {
                    if (action.equals("ACTION_CUSTOMER_POINTS")) {
                        //积分明细
                        mSimpleCloseHeaderView.getTitleView().setText(R.string.member_points_record);
                    } else if (action.equals("ACTION_CUSTOMER_CONSUME")) {
                        //消费明细
                        mSimpleCloseHeaderView.getTitleView().setText(R.string.member_consume_record);
                    } else if (action.equals("ACTION_CUSTOMER_BALANCE")) {
                        // The titles use the same three action strings that loadPage tests, so a
                        // new action needs a branch in both places.
                        mSimpleCloseHeaderView.getTitleView().setText(R.string.member_recharge_record);
                    }
                }
            }
        }
    }


    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Guarded because the adapter is created only in createAdapter.
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            // Wraps the base class's items list with the member_layout_common_list_item row
            // layout.
            adapter = new QuickAdapter<CommonListBO>(R.layout.member_layout_common_list_item, items) {
                @Override
                public void onBindItem(AutoViewHolder holder, int pos, CommonListBO commonListBO) {
                    super.onBindItem(holder, pos, commonListBO);

                    TextView title = holder.getView(R.id.member_common_title);
                    TextView date = holder.getView(R.id.member_common_date);
                    TextView amount = holder.getView(R.id.member_common_amount);
                    TextView tvSub = holder.getView(R.id.member_commit_sub);
                    title.setText(commonListBO.content);
                    title.setTextColor(Color.parseColor("#333333"));
                    final String positive = getString(R.string.positive_format);
                    try {
                        date.setText(commonListBO.time);
                        date.setTextColor(Color.parseColor("#999999"));
                        amount.setTextColor(ContextCompat.getColor(CustomerCommonListFragment.this.getContext(), R.color.member_text_color));
                        // Non-negative amounts go through positive_format, while negative ones
                        // such as -3 are shown as they are. A non-numeric amount throws
                        // NumberFormatException, which is caught here, leaving this row's amount
                        // text unset.
                        if (Double.valueOf(commonListBO.amount) >= 0) {
                            amount.setText(String.format(positive, commonListBO.amount));
                        } else {
                            amount.setText(String.format("%1$s", commonListBO.amount));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Only consume rows get the return-order marker; for other actions, tvSub
                    // visibility stays as the layout defines it.
                    if (action != null && action.equals("ACTION_CUSTOMER_CONSUME")) {
                        //退货单
                        if (commonListBO.sourceOrderType == 40) {
                            // For return-order rows the amount is forced negative. For example,
                            // 12.5 is shown through price_format as -12.5, while 0 or -3 pass
                            // through unchanged, and all of them are drawn in orange.
                            tvSub.setVisibility(View.VISIBLE);
                            tvSub.setText(R.string.member_bill_item_returning);
                            try {
                                final String price = getString(R.string.price_format);
                                if (Double.valueOf(commonListBO.amount) > 0) {
                                    amount.setText(String.format(price, String.valueOf(-Double.valueOf(commonListBO.amount))));
                                } else {
                                    amount.setText(String.format(price, commonListBO.amount));
                                }
                                amount.setTextColor(Color.rgb(238, 153, 0));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            tvSub.setVisibility(View.GONE);
                        }
                    }
                }
            };
        }
        return adapter;
    }


    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Rows stack vertically in a single column.
        return new LinearLayoutManager(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
