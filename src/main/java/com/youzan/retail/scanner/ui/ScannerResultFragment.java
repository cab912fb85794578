/*
 * Lists search results for one ScannerSelection taken from the arguments or from a posted bundle.
 * initFromArguments picks the adapter for that selection and fills the header views. loadPage
 * calls a Navigator method chosen by the selection and parses its string reply into SearchResultVO
 * items. A clicked item is emitted with a key tied to the selection, the same keys
 * ScannerHomeFragment forwards upward. While it is shown and its parent is visible, the fragment
 * registers itself with "scanner_register" under "SEARCH_GOODS_SELECT", and it unregisters when
 * hidden or when its view is destroyed.
 */
package com.youzan.retail.scanner.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.scanner.BR;
import com.youzan.retail.scanner.R;
import com.youzan.retail.scanner.adapter.SearchResultAdapter;
import com.youzan.retail.scanner.constants.ScannerSelection;
import com.youzan.retail.scanner.vo.GoodsSearchResultVO;
import com.youzan.retail.scanner.vo.SearchResultVO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @description 搜索全局结果
 */
@Nav
public class ScannerResultFragment extends AbsListFragment<SearchResultVO> implements ItemClickSupport.OnItemClickListener {
    /**
     * Controls the adapter type, the data source, the header texts and the click result; it is
     * null until a bundle carries ScannerSelection.selectionTypeKey.
     */
    private ScannerSelection selection;
    /**
     * These stay null until setupViews runs, which is why showSelectionHeader checks warningView
     * first.
     */
    private TextView warningView, contentView, descriptionView;
    /**
     * Handed to the base list by createAdapter and swapped by initFromArguments when the selection
     * needs another adapter type.
     */
    private TitanAdapter adapter;

    /**
     * All three views are found together in setupViews, so the null check on warningView stands
     * for the other two; the warning text is the empty-result hint formatted with the scanned
     * value.
     */
    private void showSelectionHeader() {
        // set the content
        if (selection != null && warningView != null) {
            warningView.setText(getResources().getString(R.string.scanner_result_hint_empty, selection.getExtraValue()));
            contentView.setText(selection.getExtraValue());
            descriptionView.setText(selection.getLabel(getResources()));
        }
    }

    private void initFromArguments(@Nullable Bundle bundle) {
        if (bundle != null) {
            // A missing key gives null, which falls to the else branch and builds a
            // SearchResultAdapter with a null selection.
            selection = (ScannerSelection) bundle.getSerializable(ScannerSelection.selectionTypeKey);

            // Kept so the recycler view is rebound only when a new adapter instance was created
            // below.
            TitanAdapter previous = adapter;
            if (selection == ScannerSelection.goodsBarcode) {
                if (adapter == null || !(adapter instanceof QuickBindingAdapter)) {
                    adapter = new QuickBindingAdapter<SearchResultVO>(R.layout.search_goods_list_item, BR.goodsResultId, items);
                }
            } else {
                if (adapter == null || !(adapter instanceof SearchResultAdapter)) {
                    // An existing SearchResultAdapter is reused and only told the new selection,
                    // so the same items list stays bound.
                    adapter = new SearchResultAdapter(selection, items);
                } else {
                    ((SearchResultAdapter) adapter).setSelection(selection);
                }
            }
            // During onCreate recyclerView is still null, so binding is left to createAdapter at
            // view creation.
            if (adapter != previous && recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
            showSelectionHeader();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.scanner_result_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.scanner_result_title);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    protected Observable<List<SearchResultVO>> loadPage(int page) {
        Observable observable;
        if (this.selection == ScannerSelection.goodsBarcode) {
            // Offset paging: if getPageSize() returned 20, page 1 skips 0 and page 3 skips 40.
            final int skip = (page - 1) * getPageSize();
            return ((Observable<String>) Navigator.invokeMethod(
                    "goods_search", this.selection.getExtraValue(),
                    skip, getPageSize()))
                    .map(new Func1<String, List<SearchResultVO>>() {
                        @Override
                        public List<SearchResultVO> call(String response) {
                            return GoodsSearchResultVO.fromGoods(response);
                        }
                    });
        } else if (this.selection == ScannerSelection.couponCode) {

            // The coupon lookup ignores the page number; fromCoupon returns an Observable, hence
            // flatMap, and parsing runs on the io scheduler before results move back to the main
            // thread.
            observable = (Observable<String>) Navigator.invokeMethod("verification_coupon", this.selection.getExtraValue());
            observable = observable.observeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<List<SearchResultVO>>>() {
                        @Override
                        public Observable<List<SearchResultVO>> call(String couponDetail) {
                            return SearchResultVO.fromCoupon(getContext(), couponDetail);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        } else if (this.selection == ScannerSelection.memberCode) {
            // The member search also ignores the page number and parses the reply synchronously in
            // map.
            observable = ((Observable<String>) Navigator.invokeMethod("search_member", this.selection.getExtraValue()))
                    .map(new Func1<String, List<SearchResultVO>>() {
                        @Override
                        public List<SearchResultVO> call(String searchMember) {
                            return SearchResultVO.fromMember(searchMember);
                        }
                    });
        } else {
            // A null or unmatched selection emits a single null instead of a list.
            observable = Observable.just((Object) null);
        }
        return observable;
    }

    @Override
    public void onBundlePosted(final Bundle bundle) {
        initFromArguments(bundle);
    }

    @Override
    public void onItemClick(final RecyclerView parent,
                            final View view,
                            final int position,
                            final long id) {
        SearchResultVO resultVO = (SearchResultVO) adapter.getItem(position);
        if (resultVO != null) {
            Bundle bundle = new Bundle();
            // Each selection emits its own key, and only one key is set per bundle.
            if (this.selection == ScannerSelection.goodsBarcode) {
                EasonPoint.track("sale.goods.scan.add");
                bundle.putString("EXTRA_ADD_GOODS", resultVO.getMeta());
                setBundle(bundle);
            } else if (this.selection == ScannerSelection.couponCode) {
                EasonPoint.track("scan.search.coupon");
                // An unusable coupon shows its reason as a toast and emits nothing.
                if (!resultVO.mCanUse) {
                    ToastUtil.show(getContext(), resultVO.mReason);
                } else {
                    bundle.putString("EXTRA_VERIFICATION_MEMBER_COUPON", resultVO.getMeta());
                    setBundle(bundle);
                }
            } else if (this.selection == ScannerSelection.memberCode) {
                EasonPoint.track("scan.search.member");
                // The member bundle also carries a router URL alongside the member id.
                bundle.putString("EXTRA_ROUTER_URL", "//member/sale_member_search");
                bundle.putString("EXTRA_MEMBER_ID", resultVO.getMeta());
                setBundle(bundle);
            }
        }
    }

    @Override
    protected void setupViews(final ViewGroup container) {
        super.setupViews(container);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        warningView = container.findViewById(R.id.scanner_waring_content);
        contentView = container.findViewById(R.id.scanner_content);
        descriptionView = container.findViewById(R.id.scanner_description);

        // Back and modify both just remove this fragment.
        container.findViewById(R.id.scanner_go_back).setOnClickListener(new FinishListener());
        container.findViewById(R.id.scanner_modify).setOnClickListener(new FinishListener());

        // 当前静态内容刷新
        showSelectionHeader();
    }

    @Override
    protected void setHasMore(final boolean hasMore) {
        super.setHasMore(hasMore);
        // Passes the has-more flag to the adapter as well as to the base list.
        adapter.setHasMore(hasMore);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Returns the adapter that initFromArguments built in onCreate.
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Items are laid out five per row.
        return new GridLayoutManager(
                getContext(),
                5);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRefreshEnabled(false);
        // onCreate runs before the view exists, so the adapter and selection are ready for
        // createAdapter and setupViews.
        initFromArguments(getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the view so that scans stop reaching this fragment.
        Navigator.invokeMethod("scanner_unregister", "SEARCH_GOODS_SELECT");
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        // The visibility hint set here is what onResume checks before registering again.
        setUserVisibleHint(!hidden);
        // 显示时为true
        if (!hidden) {
            // Registers only when the parent is visible too, so a hidden parent keeps scans away
            // from this list.
            boolean isParentVisible = (getParentFragment() != null && getParentFragment().isVisible());
            if (isParentVisible) {
                Navigator.invokeMethod("scanner_register", this, "SEARCH_GOODS_SELECT");
            }
        } else {
            Navigator.invokeMethod("scanner_unregister", "SEARCH_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same condition as onHiddenChanged, so a resumed and visible fragment registers
        // again after a pause.
        boolean isParentVisible = (getParentFragment() != null && getParentFragment().isVisible());
        if (getUserVisibleHint() && isParentVisible) {
            Navigator.invokeMethod("scanner_register", this, "SEARCH_GOODS_SELECT");
        }
    }

    @Override
    protected void updateEmptyState() {
        super.updateEmptyState();
        // The description line shows only when there is at least one result.
        boolean hasItems = adapter.getItemCount() > 0;
        descriptionView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by the back and modify buttons, and it only removes this fragment.
     */
    private class FinishListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            removeSelf();
        }
    }
}
