/*
 * Shows a paged, searchable list of customers and drives its host's detail pane by posting bundles
 * through setBundle. Each page is loaded from MemberTask with the current search text. When page 1
 * returns rows, the first row is selected and its detail requested; tapping a row does the same
 * for that row. The search key, a customer-list update action on RxBus and searchCustomer, which
 * the host calls with scanned text, each trigger onRefresh. selectedPosition is shared by the
 * click handler, the page loader and the adapter, which highlights the row at that index.
 */
package com.youzan.retail.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.widget.item.SearchView;
import com.youzan.retail.member.bo.CustomerListBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.yzimg.YzImgView;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

@Nav()
public class CustomerListFragment extends AbsListFragment<CustomerListBO> {
    @BindView(R.id.searchview)
    SearchView mSearchView;
    private TitanAdapter<CustomerListBO> adapter;
    /**
     * Index into items of the highlighted row, where -1 means none. Every change is followed by
     * notifyDataSetChanged so bound rows refresh their selected state.
     */
    private int selectedPosition = -1;
    /**
     * Holds the RxBus listener. It is cleared in onDestroyView, after which update actions no
     * longer trigger onRefresh.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_customer_list;
    }

    @Override
    protected void setupViews(ViewGroup view) {
        super.setupViews(view);
        mSearchView.getEditText().setHint(getString(R.string.member_list_search_hint));
        subscriptions.add(RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                // Null intents and other actions are ignored; only the customer-list update action
                // refreshes.
                if (intent != null && "com.youzan.normandy.UPDATE_CUSTOMER_LIST".equals(intent.getAction())) {
                    onRefresh();
                }
            }
        }));
        mSearchView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Returning true below marks every editor action as handled. An empty keyword
                // neither refreshes nor hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EasonPoint.track("customer.search");
                    String keyWord = view.getText().toString();
                    if (!TextUtils.isEmpty(keyWord)) {
                        onRefresh();
                        InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (im != null) {
                            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
                return true;
            }
        });
        mSearchView.getScanView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasonPoint.track("scan.search.member");
                Bundle bundle = new Bundle();
                // This is the key and route that CustomerFragment.consumeUpData checks before
                // opening the scanner.
                bundle.putString("TO_UP_DATA", "//scanner/scan");
                //scan Member SV
                setBundle(bundle);
            }
        });
        ((TitanRecyclerView) recyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // The highlight is updated before the detail request. Flag 3 and the
                        // detail route are the same values loadPage uses when it selects the first
                        // row.
                        selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        bundle.putString("TO_DETAIL_ROUTER", "//member/customer_detail");
                        bundle.putInt("FRAGMENT_ROUTER_FLAG", 3);
                        // position from the click listener indexes items directly, the same list
                        // that createAdapter binds the adapter to.
                        bundle.putParcelable("EXTRA_MEMBER", items.get(position));
                        setBundle(bundle);
                        //go to member detail
                    }
                });
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // The adapter is null until createAdapter has run; until then only the base class records
        // the flag.
        if (adapter != null) {
            adapter.setLoadMoreEnabled(hasMore);
        }
    }

    @Override
    @NonNull
    protected Observable<List<CustomerListBO>> loadPage(final int page) {
        // The search text is read on each page request, so later pages use whatever the box holds
        // at that moment.
        return new MemberTask().searchCustomers(getPageSize(), page, mSearchView.getEditText().getText().toString())
                .map(new Func1<List<CustomerListBO>, List<CustomerListBO>>() {
                    @Override
                    public List<CustomerListBO> call(List<CustomerListBO> customerListBOS) {
                        // Runs for every page, but only page 1 with at least one row selects a
                        // row. For example, page 1 with 5 customers selects index 0 and posts that
                        // customer's detail. Page 2, or an empty or null page, leaves the
                        // selection unchanged.
                        if (page == 1 && customerListBOS != null && customerListBOS.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TO_DETAIL_ROUTER", "//member/customer_detail");
                            bundle.putInt("FRAGMENT_ROUTER_FLAG", 3);
                            bundle.putParcelable("EXTRA_MEMBER", customerListBOS.get(0));
                            setBundle(bundle);
                            selectedPosition = 0;
                            adapter.notifyDataSetChanged();
                        }
                        return customerListBOS;
                    }
                });
    }

    @OnClick(R.id.add_member)
    void addMember() {
        EasonPoint.track("customer.member.add");
        AddMemberFragment fragment = new AddMemberFragment();
        fragment.show(getFragmentManager(), AddMemberFragment.class.getSimpleName());
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            // Built once; later calls return the same instance.
            adapter = new QuickAdapter<CustomerListBO>(R.layout.member_list_item, items) {
                @Override
                public void onBindItem(AutoViewHolder holder, int position, CustomerListBO item) {
                    super.onBindItem(holder, position, item);
                    TextView memberName = holder.getTextView(R.id.name);
                    TextView memberAcount = holder.getTextView(R.id.member_list_acount);
                    ImageView memberId = holder.getImageView(R.id.member_list_membericon);
                    YzImgView avatarImg = (YzImgView) holder.getView(R.id.avatar);
                    TextView countTv = (TextView) holder.getView(R.id.consume_count);
                    TextView pointsTv = (TextView) holder.getView(R.id.consume_memberpoints);
                    // The selected state is set on every bind, so a recycled view takes the
                    // highlight of its new position.
                    holder.getItemView().setSelected(position == selectedPosition);

                    if (item.customerProfile != null) {
                        // An empty avatar URL falls back to the default avatar image.
                        if (!TextUtils.isEmpty(item.customerProfile.avatarUrl)) {
                            avatarImg.setImageUrl(item.customerProfile.avatarUrl);
                        } else {
                            avatarImg.setImageRes(R.mipmap.ic_member_default_avatar);
                        }
                    }

                    if (TextUtils.isEmpty(item.name)) {
                        memberName.setText(getString(R.string.member_no_name));
                    } else {
                        memberName.setText(item.name);
                    }
                    //是否为会员 逻辑
                    if (item.isMember == 1) {
                        memberId.setVisibility(View.VISIBLE);
                    } else {
                        memberId.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item.mobile)) {
                        memberAcount.setText(item.mobile);
                    } else {
                        memberAcount.setText(R.string.member_empty_account_hint);
                    }
                    if (item.assetInfo != null) {
                        String pointsUnit = getString(R.string.member_consume_member_points_format);
                        // A negative value shows a dash, and so does a missing assetInfo. For
                        // example, 120 points fills the format with "120", and -1 fills it with
                        // "-".
                        if (item.assetInfo.points >= 0) {
                            pointsTv.setText(String.format(pointsUnit, String.valueOf(item.assetInfo.points)));
                        } else {
                            pointsTv.setText(String.format(pointsUnit, "-"));
                        }
                    } else {
                        pointsTv.setText(String.format(getString(R.string.member_consume_member_points_format), "-"));
                    }
                    if (item.tradeInfo != null) {
                        String countUnit = getString(R.string.member_consume_count_format);
                        // The trade count follows the same rule as points: negative or missing
                        // shows a dash.
                        if (item.tradeInfo.tradeCount >= 0) {
                            countTv.setText(String.format(countUnit, String.valueOf(item.tradeInfo.tradeCount)));
                        } else {
                            countTv.setText(String.format(countUnit, "-"));
                        }
                    } else {
                        countTv.setText(String.format(getString(R.string.member_consume_count_format), "-"));
                    }
                }
            };
        }
        return adapter;
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }


    /**
     * The scanned text replaces the search box contents, and the refresh then loads page data
     * using that text.
     */
    public void searchCustomer(String customerSV) {
        mSearchView.getEditText().setText(customerSV);
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the bus listener but leaves the container usable, so setupViews can
        // add a new listener when the view is recreated.
        subscriptions.clear();
    }
}
