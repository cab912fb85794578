/*
 * Lets the user pick a category, starting from the paged top-level list or the children of a
 * parent passed in the arguments. Tapping a category with children pushes another picker level.
 * Tapping a leaf returns it, by default as the activity result; otherwise it is posted to the
 * activity-scoped GoodsSkuUiVm and the picker levels are popped. The category id passed in marks
 * its row as chosen. An RxBus subscription made in setupViews refreshes the list on a
 * category-change broadcast and is released in onDestroyView.
 */
package com.youzan.retail.goods.ui.sku;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.utils.FragmentUtilsKt;
import com.youzan.retail.common.widget.GoodsSimpleTitle;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;
import com.youzan.retail.goods.vm.CategoryVM;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class GoodsCategoryListFragment extends AbsListFragment<CategoryVO> implements ItemClickSupport.OnItemClickListener {
    private QuickBindingAdapter categoryAdapter;
    private final static String logTag = GoodsCategoryListFragment.class.getSimpleName();

    private Subscription categorySubscription;

    /**
     * 父分类
     */
    private CategoryVO parentCategory;
    private CategoryVM categoryViewModel;
    /**
     * Compared against each row's id to set the chosen flag; 0 when no id is passed.
     */
    private Long selectedCategoryId = 0L;
    /**
     * 获取category后是否返回activityresult
     */
    private boolean returnActivityResult = true;

    /**
     * Replaces any previous subscription with one that refreshes the list on a
     * category-list-change broadcast.
     */
    private void subscribeCategoryChanges() {
        if (categorySubscription != null) {
            categorySubscription.unsubscribe();
        }
        categorySubscription = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if ("com.youzan.normandy.CATEGORY_LIST_CHANGE".equals(intent.getAction())) {
                    refresh();
                }
            }
        });
    }

    private boolean isValidPosition(int position) {
        return (position >= 0 && items.size() > position);
    }

    /**
     * Opens the create-category screen under the current parent (null at top
     * level).
     */
    void openCreateCategory() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        FragmentUtilsKt.setSlideAnimations(fragmentTransaction);
        GoodsCategoryCreateFragment fragment = new GoodsCategoryCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_CATEGORY_PARENT", parentCategory);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_category_choose_fragment;
    }

    @NonNull
    @Override
    protected Observable<List<CategoryVO>> loadPage(int page) {
        if (parentCategory == null) {
            // Offset paging, e.g. page 2 requests offset 100, limit 100. For a parent, the page is
            // ignored and the full child list is returned.
            return categoryViewModel.listCategories((page - 1) * getPageSize(), getPageSize());
        } else {
            return categoryViewModel.listChildCategories(parentCategory.getCategoryId());
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position, long id) {
        if (isValidPosition(position)) {
            CategoryVO childCategory = items.get(position);
            if (childCategory == null) {
                Log.e(logTag, "onItemClick : category is empty");
            } else {
                if (childCategory.hasChildren()) {
                    GoodsCategoryListFragment fragment = new GoodsCategoryListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_CATEGORY_VALUE", childCategory);
                    // Child levels inherit the return mode and are pushed under the shared
                    // "get_category" back-stack name.
                    bundle.putBoolean("EXTRA_RETURN_ACTIVITY_RESULT", returnActivityResult);
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .add(R.id.fragment_container, fragment)
                            .addToBackStack("get_category")
                            .commit();
                } else {
                    FragmentActivity ac = getActivity();
                    // Default mode: hand the leaf back as RESULT_OK with the category extra and
                    // close the activity.
                    if (returnActivityResult){
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_CATEGORY_VALUE", childCategory);
                        if (ac != null) {
                            ac.setResult(Activity.RESULT_OK, intent);
                            ac.finish();
                        }
                    }else {
                        // The view model is scoped to the activity, so the screen that opened the
                        // picker can observe the chosen category.
                        GoodsSkuUiVm model = ViewModelProviders.of(ac).get(GoodsSkuUiVm.class);
                        model.getCategory().postValue(childCategory);
                        // With the inclusive flag, the consecutive back-stack entries named
                        // "get_category" are removed, closing the nested picker levels pushed by
                        // row taps.
                        getFragmentManager().popBackStack("get_category", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            }
        }
    }

    @Override
    protected void setupViews(final ViewGroup viewGroup) {
        super.setupViews(viewGroup);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        subscribeCategoryChanges();
        GoodsSimpleTitle goodsSimpleTitle = viewGroup.findViewById(R.id.action_bar);
        goodsSimpleTitle.getBackGroup().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back follows the same return mode as choosing a leaf: the activity's back
                // handling in result mode, otherwise popping the picker levels.
                if (returnActivityResult){
                    FragmentActivity ac = getActivity();
                    if (null != ac) {
                        ac.onBackPressed();
                    }
                }else {
                    getFragmentManager().popBackStack("get_category", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        });
        goodsSimpleTitle.getSecondRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCreateCategory();
            }
        });
    }

    @Override
    protected boolean isBarVisible() {
        return false;
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        // a full first page always allows loading more
        if (getPage() == 0 && items.size() >= getPageSize()) {
            hasMore = true;
        }
        super.setHasMore(hasMore);
        if (categoryAdapter != null) {
            categoryAdapter.setLoadMoreEnabled(hasMore);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (categoryAdapter == null) {
            categoryAdapter = new QuickBindingAdapter<CategoryVO>(R.layout.goods_category_choose_item, BR.category, items) {
                @Override
                protected void bindItem(QuickBindingViewHolder<CategoryVO> holder, int position) {
                    // Marks the row whose id equals the selected id as chosen.
                    holder.getBinding()
                            .setVariable(BR.choosed, selectedCategoryId.equals(items.get(position).getCategoryId()));
                    super.bindItem(holder, position);
                }
            };
        }
        return categoryAdapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            parentCategory = bundle.getParcelable("EXTRA_CATEGORY_VALUE");
            // Key "category_id" defaults to 0 when missing, which matches no row unless a category
            // has id 0.
            selectedCategoryId = bundle.getLong("category_id", 0L);
            returnActivityResult = bundle.getBoolean("EXTRA_RETURN_ACTIVITY_RESULT", true);
        }
        // Scoped to this fragment, so each picker level has its own view model.
        categoryViewModel = ViewModelProviders.of(this).get(CategoryVM.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the RxBus listener with the view so broadcasts stop calling refresh here.
        if (categorySubscription != null) {
            categorySubscription.unsubscribe();
        }
        categorySubscription = null;
    }

}
