/*
 * Keeps one filter fragment for the life of the view and swaps the list container between the
 * order list, the search results and the offline list. listFragment always points at whichever
 * child is current. Children talk to this fragment through observed Bundles; this fragment pushes
 * filters and refreshes down with onBundlePosted and sends detail routing and the mask flag up
 * with setBundle. filterData is the one piece of state they share: it is written whenever the
 * filter is submitted or a shortcut is applied, and it is attached to each list or search that
 * opens afterwards, and to each refresh.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.widget.item.SearchView;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.bo.TradeListFilterBO;
import com.youzan.router.annotation.Nav;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * List pane of the trade screen ("//trade/new_list"). It shows the order list
 * (NewTradeListChildFragment) in its list container and the filter (NewTradeListFilterFragment) in
 * a drop-down above it; a search shows NewTradeSearchListFragment and the offline entry shows
 * NewTradeOfflineFragment in the list container instead, until back or cancel returns to the list.
 * A trade chosen in any of them opens "//trade/detail" in the detail pane.
 */
@Nav
public class NewTradeListFragment extends BaseFragment {

    @BindView(R2.id.trade_filter)
    TextView mFilter;

    @BindView(R2.id.trade_back)
    ImageView mBack;

    @BindView(R2.id.trade_list_search_container)
    LinearLayout mTradeListSearchContainer;

    @BindView(R2.id.trade_list_searchview)
    SearchView mSearchView;

    @BindView(R2.id.trade_list_offline_container)
    RelativeLayout mOfflineContainer;

    @BindView(R2.id.trade_search_cancel)
    TextView mCancel;

    @BindView(R2.id.trade_list_filter_container)
    LinearLayout mFilterContainer;

    /**
     * Rotated to 180 while the filter drop-down is open, and back to 0 when it closes.
     */
    @BindView(R2.id.trade_down_arrow)
    ImageView mArrow;

    /**
     * Holds the RxBus subscription. clear() in onDestroyView unsubscribes it but leaves this final
     * composite usable when the view is created again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The child currently in the list container: the order list, the search results or the offline
     * list. Each switch replaces it, and filter submissions and refreshes are posted to it.
     */
    private BaseFragment listFragment;

    /**
     * Created once per view in onViewCreated. observeList also pushes list shortcuts into it.
     */
    private NewTradeListFilterFragment filterFragment;

    /** The filter last submitted; null until the user filters or picks a shortcut. */
    private TradeListFilterBO filterData;

    /**
     * Mirrors the last showFilter call; filter() toggles from this value rather than from the
     * view's visibility.
     */
    private boolean filterShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.trade_fragment_new_trade_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters. The filter fragment is created and observed before the first list is
        // shown, and showFilter(false) also sends the initial SHOW_DETAIL_MASK=false upward.
        super.onViewCreated(view, savedInstanceState);
        mSearchView.getEditText().setHint(getString(R.string.trade_list_search_hint));
        mSearchView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search key and the done key trigger a search and consume the event. Any
                // other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    // The text is trimmed here, and search ignores it if nothing is left.
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // The detail pane's mask closes the filter through this broadcast (see TradeFragment).
        subscriptions.add(RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                // Any other broadcast on the bus, or a null intent, is ignored.
                if (intent != null && "com.youzan.normandy.CLOSE_TRADE_FILTER_DIALOG".equals(intent.getAction())) {
                    showFilter(false);
                }
            }
        }));

        // The flag value 3 is passed unchanged, the same as for every child shown in this class.
        filterFragment = getChildYzFragmentManager().showFragment(getContext(),
                R.id.trade_list_filter_layout, NewTradeListFilterFragment.class, null, 3);
        observeFilter(filterFragment);
        showFilter(false);
        showList();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the bus cannot call showFilter once the view is being torn down.
        subscriptions.clear();
        super.onDestroyView();
    }

    /** Shows the order list with the current filter and the normal header. */
    private void showList() {
        mBack.setVisibility(View.GONE);
        mCancel.setVisibility(View.GONE);
        mFilterContainer.setVisibility(View.VISIBLE);
        mOfflineContainer.setVisibility(View.VISIBLE);
        // Clearing the text does not start a search, because only an editor action calls search.
        mSearchView.getEditText().setText("");
        Bundle args = new Bundle();
        // FILTER_DATA is left out until a filter is submitted or a shortcut is applied.
        if (filterData != null) {
            args.putParcelable("FILTER_DATA", filterData);
        }
        // This replaces whatever child was shown (search or offline). The new fragment gets its
        // own observer because the old observer watched the old instance.
        listFragment = getChildYzFragmentManager().showFragment(getContext(),
                R.id.trade_list_child_container, NewTradeListChildFragment.class, args, 3);
        observeList(listFragment);
    }

    private void search(String keyword) {
        // An empty keyword does nothing: no tracking event and no change to the header.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        EasonPoint.track("trade.order.list.search");
        // The drop-down is closed first, which also lifts the detail mask before the search
        // results appear.
        showFilter(false);
        // Only the cancel button is shown; the back arrow stays hidden, so leaving a search goes
        // through cancel().
        mCancel.setVisibility(View.VISIBLE);
        mFilterContainer.setVisibility(View.GONE);
        mOfflineContainer.setVisibility(View.GONE);
        Bundle args = new Bundle();
        args.putString("SEARCH_CONTENT", keyword);
        // The search carries the current filter as well, so its results use the same conditions as
        // the list.
        if (filterData != null) {
            args.putParcelable("FILTER_DATA", filterData);
        }
        listFragment = getChildYzFragmentManager().showFragment(getContext(),
                R.id.trade_list_child_container, NewTradeSearchListFragment.class, args, 3);
        observeList(listFragment);
    }

    /** Opens or closes the filter drop-down; the detail pane is masked while it is open. */
    private void showFilter(boolean show) {
        // The flag is updated even when the layout cannot be found, so the next toggle still flips
        // from the requested state.
        filterShown = show;
        // The filter layout is looked up on each call, and only when the fragment still has a
        // view.
        View filterLayout = getView() == null ? null : getView().findViewById(R.id.trade_list_filter_layout);
        if (filterLayout != null) {
            filterLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        mArrow.setRotation(show ? 180 : 0);
        Bundle bundle = new Bundle();
        // Sent on every call, open or closed. For example, filter() with filterShown false leads
        // to show=true: the arrow turns to 180 and SHOW_DETAIL_MASK=true goes up so the detail
        // pane is masked.
        bundle.putBoolean("TO_UP_DATA", true);
        bundle.putBoolean("SHOW_DETAIL_MASK", show);
        setBundle(bundle);
    }

    /** A trade chosen in the list pane opens in the detail pane; other data goes on up. */
    private void observeList(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                // Any one of the three flags is enough, so the list, search and offline children
                // all reach the detail pane the same way.
                if (bundle.getBoolean("NORMAL_TRADE_TO_DETAIL", false)
                        || bundle.getBoolean("SEARCH_TRADE_TO_DETAIL", false)
                        || bundle.getBoolean("OFFLINE_TRADE_TO_DETAIL", false)) {
                    // The data is copied into a new Bundle, so the bundle the child posted is not
                    // modified by the routing keys added below.
                    Bundle detail = new Bundle(bundle);
                    detail.putString("TO_DETAIL_ROUTER", "//trade/detail");
                    // The route to "//trade/detail" is sent with the flag value 1, which differs
                    // from the value 3 this class passes when showing its own children.
                    detail.putInt("FRAGMENT_ROUTER_FLAG", 1);
                    setBundle(detail);
                } else if (bundle.containsKey("SHORT_CUT_ALL_ORDER_ID")
                        || bundle.containsKey("SHORT_CUT_REFUNDING_ID")
                        || bundle.containsKey("SHORT_CUT_WAIT_SEND_OUT_ID")) {
                    // The filter shows the shortcut the list applied.
                    if (filterFragment != null) {
                        filterFragment.onBundlePosted(bundle);
                        // Reading the filter back means later lists, searches and refreshes carry
                        // the shortcut's filter, not the last one submitted by hand.
                        filterData = filterFragment.getFilterBO();
                    }
                } else {
                    // Every other bundle goes up unchanged.
                    setBundle(bundle);
                }
            }
        });
    }

    private void observeFilter(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                // Only a bundle with FILTER_DATA counts as a submission; anything else from the
                // filter is ignored.
                if (bundle != null && bundle.containsKey("FILTER_DATA")) {
                    // The filter is stored before it is forwarded, so showList, search and a later
                    // refresh all reuse it.
                    filterData = bundle.getParcelable("FILTER_DATA");
                    showFilter(false);
                    if (listFragment != null) {
                        // The whole submitted bundle goes to whichever child is current, which may
                        // be the search or the offline list rather than the order list.
                        listFragment.onBundlePosted(bundle);
                    }
                }
            }
        });
    }

    /** "TO_LIST_DATA" with "REFRESH_LIST" (after a shipment) reloads the list shown. */
    @Override
    public void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        // Only the presence of REFRESH_LIST matters, not its value, and nothing happens while no
        // child is shown.
        if (bundle != null && bundle.containsKey("REFRESH_LIST") && listFragment != null) {
            // The child receives a fresh bundle holding only the current filter; REFRESH_LIST
            // itself is not forwarded.
            Bundle refresh = new Bundle();
            if (filterData != null) {
                refresh.putParcelable("FILTER_DATA", filterData);
            }
            listFragment.onBundlePosted(refresh);
        }
    }

    @OnClick(R2.id.trade_back)
    void back() {
        // The back arrow is only visible in the offline view, so this returns from there to the
        // list.
        showList();
    }

    @OnClick(R2.id.trade_list_offline_container)
    void clickOfflineContainer() {
        EasonPoint.track("trade.order.list.offline");
        showFilter(false);
        // The offline entry can only be tapped from the list, where cancel is already hidden, so
        // only the back arrow needs to be shown.
        mBack.setVisibility(View.VISIBLE);
        mFilterContainer.setVisibility(View.GONE);
        mOfflineContainer.setVisibility(View.GONE);
        // The offline list gets no arguments, so the current filter is not applied to it.
        listFragment = getChildYzFragmentManager().showFragment(getContext(),
                R.id.trade_list_child_container, NewTradeOfflineFragment.class, null, 3);
        observeList(listFragment);
    }

    @OnClick(R2.id.trade_search_cancel)
    void cancel() {
        // Leaves a search; showList also empties the search box.
        showList();
    }

    @OnClick(R2.id.trade_list_filter_container)
    void filter() {
        showFilter(!filterShown);
    }
}
