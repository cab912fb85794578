/*
 * Shows categories as expandable groups, each made of a header item and its child items, loaded in
 * pages of 50 from the category DAO. A click on either kind of item goes through
 * onCategorySelected. It records the selected group and child ids in static fields of the adapter,
 * redraws the old and new rows, collapses a previously expanded group and posts the category id
 * through setBundle. The first page selects its first category by itself. A category-list change
 * event on the bus reloads, from offset zero, enough rows to cover what is already loaded and
 * rebuilds the adapter, moving the selected group onto its rebuilt copy.
 */
package com.youzan.retail.goods.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;
import com.xwray.groupie.NestedGroup;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.dao.CategoryBizDao;
import com.youzan.retail.goods.group.CateClickListener;
import com.youzan.retail.goods.group.CateGroupAdapter;
import com.youzan.retail.goods.group.CategoryChildItem;
import com.youzan.retail.goods.group.CategoryGroupItem;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.retail.goods.vo.CategoryVOWrap;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class NewCategoryListFragment extends AbsListFragment<CategoryVOWrap> implements CateClickListener {
    private final CategoryBizDao categoryDao = new CategoryBizDao();
    private CateGroupAdapter adapter;
    private Subscription busSubscription;
    /**
     * Group whose header was last selected; kept across rebuilds by updateSelectedGroup.
     */
    private Group selectedGroup;
    /**
     * Adapter position of the last selected child item, or -1 when a header was selected last or
     * nothing has been selected yet.
     */
    private int selectedPosition = -1;

    private static final String TAG = NewCategoryListFragment.class.getSimpleName();

    @Override
    protected int getContentLayoutId() {
        return R.layout.category_list;
    }

    @NonNull
    @Override
    protected Observable<List<CategoryVOWrap>> loadPage(int offset) {
        // offset is a 1-based page number: page 1 reads from row 0, and page 3 with a page size of
        // 50 reads from row 100.
        return categoryDao.listCategoryWraps((offset - 1) * getPageSize(), getPageSize());
    }

    @Override
    protected void setupViews(ViewGroup rootView) {
        super.setupViews(rootView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        // Replaces any earlier bus subscription.
        subscribeCategoryChanges();
    }

    @Override
    public void onCategoryClick(CategoryVO categoryVO, int position, @Nullable Group expandGroup) {
        onCategorySelected(categoryVO, position, expandGroup);
    }

    // a group header was clicked when expandGroup is set, otherwise a child item
    private void onCategorySelected(CategoryVO categoryVO, int position, @Nullable Group expandGroup) {
        // Header branch: the clicked group becomes the selected group and the child selection is
        // cleared. Both the new and old headers are redrawn so that their look follows the static
        // ids.
        if (expandGroup != null) {
            CateGroupAdapter.selectedGroupId = categoryVO.getCategoryId();
            CateGroupAdapter.selectedChildId = null;
            adapter.onItemChanged(expandGroup, 0);
            if (selectedGroup != null) {
                adapter.onItemChanged(selectedGroup, 0);
                // Only a different previous group that is still open is collapsed; a click on the
                // same group does not collapse it here. Errors from the toggle are printed and
                // ignored, so the selection still goes through.
                if (selectedGroup instanceof ExpandableGroup) {
                    if(selectedGroup != expandGroup && ((ExpandableGroup) selectedGroup).isExpanded()) {
                        try {
                            ((ExpandableGroup) selectedGroup).onToggleExpanded();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            selectedGroup = expandGroup;
            selectedPosition = -1;
        } else {
            // Child branch: the clicked row and the previously selected row, if any, are redrawn,
            // and the group selection is left as it was.
            CateGroupAdapter.selectedChildId = categoryVO.getCategoryId();
            adapter.notifyItemChanged(position);
            if (selectedPosition >= 0) {
                adapter.notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
        }
        // Both branches post the same bundle, so the host reloads goods for the clicked id either
        // way.
        Bundle bundle = new Bundle();
        bundle.putLong("category_id", categoryVO.getCategoryId());
        setBundle(bundle);
    }

    @Override
    protected void onDataLoaded(List<CategoryVOWrap> newItems) {
        super.onDataLoaded(newItems);
        addCategoryGroups(newItems);
        //select the first data
        if (getPage() <= 1 && newItems != null && newItems.size() > 0) {
            CategoryVO category = newItems.get(0).getSelf();
            onCategorySelected(category, 0, adapter.getGroup(0));
        }
    }

    /**
     * Wraps each category in an ExpandableGroup whose header is the parent and whose children
     * follow, then adds all groups in one adapter call; null or empty input adds nothing.
     */
    private void addCategoryGroups(List<CategoryVOWrap> addItems) {
        if (addItems != null && addItems.size() > 0) {
            List<Group> newItems = new ArrayList<>();
            for (int i = 0; i < addItems.size(); i++) {
                CategoryVOWrap wrap = addItems.get(i);
                CategoryGroupItem item = new CategoryGroupItem(wrap.getSelf(), this);
                ExpandableGroup group = new ExpandableGroup(item);
                // Runs for each new header, so after a rebuild selectedGroup points to the new
                // group of the same category rather than to the discarded one.
                updateSelectedGroup(item, group);
                List<CategoryVO> children = wrap.getChildren();
                if (children != null && children.size() > 0) {
                    for (int j = 0; j < children.size(); j++) {
                        group.add(new CategoryChildItem(children.get(j), this));
                    }
                }
                newItems.add(group);
            }
            adapter.addAll(newItems);
        }
    }

    /**
     * Swaps selectedGroup for newItem when the old selected group's first item is a header whose
     * category equals oldItem's; otherwise the selection is unchanged.
     */
    private void updateSelectedGroup(CategoryGroupItem oldItem, ExpandableGroup newItem) {
        if(selectedGroup != null && selectedGroup instanceof NestedGroup) {
            if(((NestedGroup)selectedGroup).getGroup(0) instanceof CategoryGroupItem) {
                CategoryGroupItem item = (CategoryGroupItem)((NestedGroup)selectedGroup).getGroup(0);
                //find old selected item equals to new item
                if(item.getCategory().equals(oldItem.getCategory())) {
                    selectedGroup = newItem;
                }
            }
        }
    }

    @Override
    protected boolean shouldNotifyAdapter() {
        // The base class does not notify the adapter; groups reach it only through
        // addCategoryGroups.
        return false;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Repeated calls return the same adapter, so its groups are kept.
        if (adapter != null) {
            return adapter;
        }
        adapter = new CateGroupAdapter();
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getPageSize() {
        return 50;
    }

    // receive rx events for category data changes
    private void subscribeCategoryChanges() {
        if(busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent data) {
                        //if category list changed, reload it
                        if ("com.youzan.normandy.CATEGORY_LIST_CHANGE".equals(data.getAction())) {
                            // The reload size is the larger of the loaded count and one page: with
                            // 120 items loaded it reads 120 rows, and with 30 it reads 50.
                            int pageSize = items.size() > getPageSize() ? items.size() : getPageSize();
                            final int expectedSize = pageSize;
                            categoryDao.listCategoryWraps(0, pageSize)
                                    .subscribe(new Action1<List<CategoryVOWrap>>() {
                                        @Override
                                        public void call(List<CategoryVOWrap> categoryVOs) {
                                            // A null or empty result leaves the current list
                                            // untouched.
                                            if (categoryVOs != null && !categoryVOs.isEmpty()) {
                                                adapter.clear();
                                                addCategoryGroups(categoryVOs);
                                                // A full result, as many rows as asked for, means
                                                // more may follow, so paging stays on.
                                                setHasMore(categoryVOs.size() >= expectedSize);
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            //ignore throwable
                                        }
                                    });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, String.format("RxBus : receive error = %s ", throwable.getMessage()));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = null;
    }

    @Override
    protected void onLoadStart() {
        super.onLoadStart();
        // Groups live in the adapter apart from the base list, so they are cleared here before
        // each load.
        adapter.clear();
    }
}
