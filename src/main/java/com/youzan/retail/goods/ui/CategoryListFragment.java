/*
 * Shows the category list in pages of 50 and keeps one category selected by id, publishing the
 * chosen id through setBundle under "category_id". Each item click updates selectedCategoryId,
 * redraws the old and new rows, and posts the bundle. onDataLoaded replays a click to pick or
 * re-post a selection after data arrives. Row binding reads selectedCategoryId to set the
 * highlight variable. A bus subscription, kept from setupViews until onDestroyView, reloads the
 * list when a category-change intent arrives.
 */
package com.youzan.retail.goods.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.dao.CategoryBizDao;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

@Deprecated
public class CategoryListFragment extends AbsListFragment<CategoryVO>
        implements ItemClickSupport.OnItemClickListener {
    private final CategoryBizDao bizDao = new CategoryBizDao();
    private QuickBindingAdapter adapter;
    /**
     * With -1, the first load takes the auto-select branch in onDataLoaded unless a loaded
     * category has that id.
     */
    private Long selectedCategoryId = -1L;
    private Subscription busSubscription;

    @Override
    protected int getContentLayoutId() {
        return R.layout.category_list;
    }

    @Override
    @NonNull
    protected Observable<List<CategoryVO>> loadPage(int page) {
        // Pages are counted from 1 here: page 1 reads offset 0 with limit 50, and page 3 reads
        // offset 100.
        return bizDao.listAllCategoryVOs((page - 1) * getPageSize(), getPageSize());
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        // Calls from onDataLoaded pass null views and may pass -1; this check turns -1 or an
        // out-of-range index into a no-op, and the adapter comes from the recyclerView field
        // rather than the null argument.
        if (isValidPosition(position)) {
            // Records the old row before the selection changes and the new row after it.
            final int pos1 = findSelectedPosition();
            selectedCategoryId = items.get(position).getCategoryId();
            final int pos2 = findSelectedPosition();
            if (isValidPosition(pos1)) {
                this.recyclerView.getAdapter().notifyItemChanged(pos1);
            }

            // Clicking the already selected row gives pos2 equal to pos1, so that row is redrawn
            // only once.
            if (isValidPosition(pos2) && pos2 != pos1) {
                this.recyclerView.getAdapter().notifyItemChanged(pos2);
            }
            Bundle bundle = new Bundle();
            bundle.putLong("category_id", selectedCategoryId);
            setBundle(bundle);
        }
    }

    @Override
    protected void setupViews(ViewGroup root) {
        super.setupViews(root);

        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        subscribeCategoryChanges();
    }

    @Override
    protected void onDataLoaded(List<CategoryVO> categorys) {
        super.onDataLoaded(categorys);

        // There are three cases. If the selection is not found, the first row is selected. If it
        // is found, it is re-clicked only when items has the same size as this batch, which
        // republishes the id. An empty or null batch calls with -1, which does nothing.
        if (categorys != null && !categorys.isEmpty()) {
            final int pos = findSelectedPosition();
            if (pos == -1) {
                onItemClick(null, null, 0, 0);
            } else if (items.size() == categorys.size()) {
                onItemClick(null, null, pos, 0);
            }
        } else {
            onItemClick(null, null, -1, 0);
        }
    }

    // 第一页已满一页时，仍视为还有更多数据
    @Override
    protected void setHasMore(boolean hasMore) {
        // Example: with getPage() at 0 and 50 items loaded, hasMore becomes true even if false was
        // passed, and the adapter is given the same value so both stay in step.
        hasMore = getPage() == 0 && items.size() >= getPageSize() ? true : hasMore;
        super.setHasMore(hasMore);
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Reused, so repeated calls return one adapter bound to the shared items list.
        if (adapter != null) {
            return adapter;
        }

        adapter = new QuickBindingAdapter<CategoryVO>(R.layout.category_list_item, BR.b, items) {
            @Override
            protected void bindItem(@NonNull QuickBindingViewHolder<CategoryVO> holder, int position) {
                // equals is called on the row's category id, so each row needs a non-null id; the
                // flag is set before super.bindItem so it is in place when the row binds.
                holder.getBinding().setVariable(BR.p,
                        CategoryListFragment.this.items.get(position).getCategoryId().equals(selectedCategoryId));
                super.bindItem(holder, position);
            }
        };
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    // ---------- private methods ----------//

    // 监听分类列表变化，变化时刷新列表
    private void subscribeCategoryChanges() {
        // Dropping any earlier subscription keeps repeated setupViews calls from stacking
        // listeners that would each call refresh.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }

        busSubscription = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if ("com.youzan.normandy.CATEGORY_LIST_CHANGE".equals(intent.getAction())) {
                    refresh();
                }
            }
        });
    }

    /**
     * 查找当前选中分类的位置，找不到时返回 -1
     */
    private int findSelectedPosition() {
        if (selectedCategoryId != null) {
            for (int i = 0; i < items.size(); i++) {
                final CategoryVO category = items.get(i);
                if (category != null && selectedCategoryId.equals(category.getCategoryId())) {
                    return i;
                }
            }

            return -1;
        }

        return -1;
    }

    private boolean isValidPosition(int position) {
        // Checking against items.size() keeps items.get(position) in bounds for every caller.
        return position >= 0 && items.size() > position;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the bus subscription with the view, so refresh is not triggered after the view is
        // gone.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = null;

    }

    @Override
    protected int getPageSize() {
        return 50;
    }

}
