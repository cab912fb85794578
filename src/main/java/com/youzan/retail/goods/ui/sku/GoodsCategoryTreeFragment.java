/*
 * Lists categories in pages of 100 through AbsListFragment. Each row is indented by its level, and
 * the row whose id matches the category_id argument is marked. A tap puts the tapped category into
 * a bundle through setBundle and pops this fragment off the back stack.
 */
package com.youzan.retail.goods.ui.sku;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.databinding.GoodsCategoryTreeItemBinding;
import com.youzan.retail.goods.vm.CategoryVM;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;

/**
 * The whole category tree, one row per category indented by its level, for picking the parent of
 * a category. Opened with the current parent under "category_id" (marked in the list); the pick is
 * handed to the observers as "EXTRA_CATEGORY_VALUE" and the page closes.
 */
public class GoodsCategoryTreeFragment extends AbsListFragment<CategoryVO> implements ItemClickSupport.OnItemClickListener {
    private CategoryVM categoryViewModel;
    /**
     * -1 when the argument is missing; a row is then marked only if its id is -1.
     */
    private long selectedCategoryId = -1L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedCategoryId = getArguments().getLong("category_id", -1L);
        }
        categoryViewModel = ViewModelProviders.of(this).get(CategoryVM.class);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.goods_category_filter_title);
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onNavBackClick() {
        getFragmentManager().popBackStack();
    }

    @NonNull
    @Override
    protected Observable<List<CategoryVO>> loadPage(int page) {
        // Pages count from 1 while the view model takes an offset: page 1 reads from 0, and page 3
        // from 200.
        return categoryViewModel.loadCategoryPage((page - 1) * getPageSize(), getPageSize());
    }

    @Override
    protected int getPageSize() {
        return 100;
    }

    @Override
    protected void setupViews(ViewGroup root) {
        super.setupViews(root);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Read once when the adapter is created, not for every row.
        final int indent = getResources().getDimensionPixelSize(R.dimen.goods_category_tree_indent);
        return new QuickBindingAdapter<CategoryVO>(R.layout.goods_category_tree_item, BR.category, items) {
            @Override
            protected void bindItem(QuickBindingViewHolder<CategoryVO> holder, int position) {
                CategoryVO category = items.get(position);
                GoodsCategoryTreeItemBinding binding = (GoodsCategoryTreeItemBinding) holder.getBinding();
                // Level times the indent dimension in pixels: level 2 with a 16 px indent gives 32
                // px.
                binding.setLevel(category.getLevel() * indent);
                // The null check comes first because comparing the boxed id with a long unboxes
                // it, which would throw on null.
                binding.setExpanded(category.getCategoryId() != null && category.getCategoryId() == selectedCategoryId);
                // The row's extra variables are set before super.bindItem binds the category.
                super.bindItem(holder, position);
            }
        };
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position, long id) {
        // Positions outside the loaded items are ignored, so no bundle is sent and the page stays
        // open.
        if (position >= 0 && position < items.size()) {
            Bundle result = new Bundle();
            result.putParcelable("EXTRA_CATEGORY_VALUE", items.get(position));
            setBundle(result);
            getFragmentManager().popBackStack();
        }
    }
}
