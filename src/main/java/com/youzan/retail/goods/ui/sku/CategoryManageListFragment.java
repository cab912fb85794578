/*
 * Shows a category list for managing categories, either the paged top-level list or all children
 * of the parent category passed in the arguments. Outside edit mode, tapping a row pushes another
 * instance of this fragment for that row's children. In edit mode, rows can be tapped to edit,
 * swiped open to delete, or dragged by their handle to reorder. Deletes and reorders go through
 * CategoryVM, and the result LiveData observer set up in onCreate reports each outcome. An RxBus
 * subscription made in setupViews refreshes the list on a category-change broadcast and is
 * released in onDestroyView.
 */
package com.youzan.retail.goods.ui.sku;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemView;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.common.utils.FragmentUtilsKt;
import com.youzan.retail.common.widget.GoodsSimpleTitle;
import com.youzan.retail.common.widget.drag.SimpleCallBack;
import com.youzan.retail.common.widget.swipelayout.Attributes;
import com.youzan.retail.common.widget.swipelayout.SwipeLayout;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.databinding.GoodsCategoryManageItemBinding;
import com.youzan.retail.goods.ui.adapter.SimpleDragSwipeAdapter;
import com.youzan.retail.goods.vm.CategoryVM;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

@Nav
public class CategoryManageListFragment extends AbsListFragment<CategoryVO> implements ItemClickSupport.OnItemClickListener {
    private SimpleDragSwipeAdapter categoryAdapter;

    private final static String logTag = GoodsCategoryListFragment.class.getSimpleName();
    private Subscription categorySubscription;
    private CategoryVM categoryViewModel;
    private ListItemView addCategoryItem;
    /**
     * Drives each row's editMode binding variable and whether a row tap edits the category or
     * opens its children; set from arguments, a posted bundle or the title bar.
     */
    private boolean editMode;

    /**
     * Null means the top-level list, which is loaded page by page; otherwise only this category's
     * children are listed, in one request.
     */
    private CategoryVO parentCategory;
    private ItemTouchHelper dragTouchHelper;
    /**
     * True for instances pushed from a row tap; setEditMode uses it to show "back" (pop to the
     * parent level) instead of "close" (finish the activity).
     */
    private boolean notFirstPage = false;

    /**
     * Any earlier subscription is dropped first so only one listener is active, then a
     * category-list-change broadcast triggers a refresh.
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

    /**
     * Rows with this fixed name are bound as not editable, and taps on them in edit mode are
     * ignored.
     */
    private boolean isUncategorized(@NonNull CategoryVO categoryVO) {
        return TextUtils.equals("未分类", categoryVO.getName());
    }

    /**
     * Guards every index into items; adapter positions can be -1 (RecyclerView.NO_POSITION) while
     * a row is being removed or laid out.
     */
    private boolean isValidPosition(int position) {
        return (position >= 0 && items.size() > position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_category_manage_fragment;
    }

    @NonNull
    @Override
    protected Observable<List<CategoryVO>> loadPage(int page) {
        if (parentCategory == null) {
            // Offset paging over the top level, e.g. page 2 with page size 100 requests offset
            // 100, limit 100.
            return categoryViewModel.listCategories((page - 1) * getPageSize(), getPageSize());
        } else {
            // The page number is ignored here, so every page request returns the whole child list.
            return categoryViewModel.listChildCategories(parentCategory.getCategoryId());
        }
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // Reacts only when the key is present. Rebinding all rows lets each one pick up the new
        // editMode value, and leaving edit mode also closes any row that is swiped open. The title
        // bar is not updated on this path.
        if (null != bundle && bundle.containsKey("EXTRA_EDIT_STATE")) {
            editMode = bundle.getBoolean("EXTRA_EDIT_STATE", false);
            categoryAdapter.notifyDataSetChanged();
            if (!editMode) {
                categoryAdapter.closeAllItems();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position, long id) {
        if (isValidPosition(position)) {
            CategoryVO childCategory = items.get(position);
            if (childCategory != null) {
                // In edit mode the tapped category opens in the create screen for editing;
                // otherwise a new level of this list opens with the tapped category as its parent.
                if (editMode) {
                    // check clicked item is "未分类".
                    if (!isUncategorized(childCategory)) {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        FragmentUtilsKt.setSlideAnimations(fragmentTransaction);
                        GoodsCategoryCreateFragment fragment = new GoodsCategoryCreateFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_CATEGORY_VALUE", childCategory);
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("EXTRA_CATEGORY_CHILD", childCategory.hasChildren());
                    bundle.putParcelable("EXTRA_CATEGORY_VALUE", childCategory);
                    bundle.putBoolean("EXTRA_NOT_FIRST_PAGE", true);
                    CategoryManageListFragment fragment = new CategoryManageListFragment();
                    fragment.setArguments(bundle);
                    // add rather than replace keeps this level under the new one, so back returns
                    // to it unchanged.
                    getFragmentManager().beginTransaction()
                            .add(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        }
    }

    @Override
    protected void setupViews(final ViewGroup viewGroup) {
        super.setupViews(viewGroup);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a list scroll closes any swiped-open row.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && categoryAdapter != null) {
                    categoryAdapter.closeAllItems();
                }
            }
        });
        // Long-press drag and swipe are switched off, so a drag starts only from the edit handle's
        // touch listener calling startDrag, and rows open only through the swipe layout.
        ItemTouchHelper.Callback callback = new SimpleCallBack(categoryAdapter);
        ((SimpleCallBack) callback).setLongPressDragEnabled(false);
        ((SimpleCallBack) callback).setItemViewSwipeEnabled(false);
        dragTouchHelper = new ItemTouchHelper(callback);
        dragTouchHelper.attachToRecyclerView(recyclerView);
        // Paired with the unsubscribe in onDestroyView, so each created view holds one
        // subscription.
        subscribeCategoryChanges();
        addCategoryItem = viewGroup.findViewById(R.id.category_add);
        addCategoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                FragmentUtilsKt.setSlideAnimations(fragmentTransaction);
                GoodsCategoryCreateFragment fragment = new GoodsCategoryCreateFragment();
                Bundle bundle = new Bundle();
                // parentCategory is null at the top level, so the create screen then gets a null
                // parent.
                bundle.putParcelable("EXTRA_CATEGORY_PARENT", parentCategory);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
            }
        });
        // Applies the editMode read from the arguments to the title bar and the rows.
        setEditMode(editMode);
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        // a full first page of the top-level list always allows loading more
        if (getPage() == 0 && items.size() >= getPageSize() && parentCategory == null) {
            hasMore = true;
        }
        // The adapter's load-more footer follows the same value. The forced case cannot happen for
        // child lists, because loadPage returns the whole child list for any page.
        super.setHasMore(hasMore);
        if (categoryAdapter != null) {
            categoryAdapter.setLoadMoreEnabled(hasMore);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (categoryAdapter == null) {
            // Built once and reused. The four fields track one drag: the source item and start
            // position are recorded on touch-down, and the target item and position are updated on
            // each move step.
            categoryAdapter = new SimpleDragSwipeAdapter<CategoryVO>(R.layout.goods_category_manage_item, BR.category, items) {
                private CategoryVO sourceItem = null;
                private CategoryVO targetItem = null;
                private int fromPosition = -1;
                private int toPosition = -1;

                @Override
                protected void bindItem(final QuickBindingViewHolder<CategoryVO> holder, int position) {
                    holder.getBinding().setVariable(BR.editMode, editMode);
                    // The fixed-name row is bound as not editable.
                    holder.getBinding().setVariable(BR.editable, !isUncategorized(items.get(position)));
                    TextView btDelete = holder.itemView.findViewById(R.id.category_delete);
                    btDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the holder's current adapter position at click time rather
                            // than the bound position, because drags may have moved the row since
                            // binding. The result arrives through the LiveData observer registered
                            // in onCreate, which hides the progress shown here.
                            int pos = holder.getAdapterPosition();
                            closeItem(pos);
                            CategoryVO item = items.get(pos);
                            showProgress();
                            categoryViewModel.deleteCategory(item.getCategoryId());
                        }
                    });

                    ImageView deleteType = holder.itemView.findViewById(R.id.category_delete_icon);
                    deleteType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = holder.getAdapterPosition();
                            // The delete icon swipes the row open to reveal the delete button.
                            openItem(pos);
                        }
                    });

                    SwipeLayout swipeLayout = ((SwipeLayout) holder.itemView);
                    swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Surface taps are the route into onItemClick for this list; a -1
                            // position is then rejected by isValidPosition.
                            CategoryManageListFragment.this.onItemClick(recyclerView, view, holder.getAdapterPosition(), 0);
                        }
                    });

                    // 按住拖动
                    ((GoodsCategoryManageItemBinding) holder.getBinding()).editIcon.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // On touch-down: close swiped rows, start the drag, and record the
                            // start position and item. Returning false lets the touch continue to
                            // the view.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                categoryAdapter.closeAllItems();
                                dragTouchHelper.startDrag(holder);
                                fromPosition = holder.getAdapterPosition();
                                if (isValidPosition(fromPosition)) {
                                    sourceItem = getDataList().get(fromPosition);
                                }
                            }
                            return false;
                        }
                    });
                    super.bindItem(holder, position);
                }

                @Override
                public void onItemSelectionChanged(boolean isSelected) {
                    super.onItemSelectionChanged(isSelected);
                    // Refresh is enabled exactly when isSelected is true. The reorder request is
                    // sent only when isSelected is true and a drag has recorded both items.
                    // Clearing both afterwards means one request per drag.
                    setRefreshEnabled(isSelected);
                    if (isSelected && sourceItem != null && targetItem != null) {
                        Log.debug(CategoryManageListFragment.logTag,
                                "source = " + sourceItem.getName() + ", target = " + targetItem.getName());
                        // The direction compares the touch-down position with the last move
                        // target, e.g. a drag from 5 to 2 gives -1 and a drag from 2 to 5 gives 1.
                        int ft = fromPosition > toPosition ? (-1) : 1;
                        showProgress();
                        categoryViewModel.operateCategory(ft, sourceItem.getCategoryId(),
                                sourceItem.getParentId(),
                                targetItem.getCategoryId());
                        sourceItem = null;
                        targetItem = null;
                    }
                }

                @Override
                public boolean onItemMove(int fromPosition, int toPosition) {
                    this.toPosition = toPosition;
                    // Reads the item before super swaps it, so it is the neighbour the source just
                    // displaced. After several steps only the last one counts.
                    this.targetItem = getDataList().get(toPosition);
                    return super.onItemMove(fromPosition, toPosition);
                }

                @Override
                public int getSwipeLayoutId(int position) {
                    return R.id.swipe_layout;
                }
            };
            // swipe item
            categoryAdapter.setMode(Attributes.Mode.Single);
        }
        return categoryAdapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getPageSize() {
        // Also the threshold setHasMore uses for a full first page.
        return 100;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The category a row tap passed in becomes this level's parent; absent, the list is
            // top-level.
            parentCategory = bundle.getParcelable("EXTRA_CATEGORY_VALUE");
            editMode = bundle.getBoolean("EXTRA_EDIT_STATE", false);
            notFirstPage = bundle.getBoolean("EXTRA_NOT_FIRST_PAGE", false);
        }
        // Scoped to this fragment, so each pushed level has its own view model and result stream.
        categoryViewModel = ViewModelProviders.of(this).get(CategoryVM.class);

        // One observer serves both deletes and reorders. It always hides the progress first. On
        // error it reloads the list, which drops any local drag order, and shows the message. On
        // success it shows the returned text and starts a category sync.
        categoryViewModel.getResultLiveData().observe(this, new Observer<LiveResult<String>>() {
            @Override
            public void onChanged(@Nullable LiveResult<String> liveResult) {
                hideProgress();
                if (null != liveResult) {
                    if (null != liveResult.getError()) {
                        refresh();
                        ToastUtil.show(getContext(), liveResult.getError().getMessage());
                    } else {
                        ToastUtil.show(getContext(), liveResult.getValue());
                        SyncManager.getInstance().syncClasses(Category.class);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (categorySubscription != null) {
            // Drops the RxBus listener with the view so later broadcasts no longer call refresh on
            // this fragment.
            categorySubscription.unsubscribe();
        }
        categorySubscription = null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh also starts a category sync in addition to reloading the list.
        SyncManager.getInstance().syncClasses(Category.class);
    }

    /**
     * Each call replaces the title bar's click listeners, so the right-hand text toggles between
     * "edit" and "finish" by calling this method with the opposite value. Outside edit mode the
     * back group either pops to the parent level (notFirstPage) or finishes the activity.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        GoodsSimpleTitle goodsSimpleTitle = getView().findViewById(R.id.action_bar);
        if (editMode) {
            goodsSimpleTitle.getBackGroup().setVisibility(View.GONE);
            goodsSimpleTitle.getSecondRightTextView().setText(R.string.finish);
            goodsSimpleTitle.getSecondRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setEditMode(false);
                }
            });
        } else {
            goodsSimpleTitle.getBackGroup().setVisibility(View.VISIBLE);
            if (notFirstPage) {
                goodsSimpleTitle.getLeftImage().setVisibility(View.VISIBLE);
                goodsSimpleTitle.getLeftTextView().setTextColor(getResources().getColor(R.color.theme_base));
                goodsSimpleTitle.getLeftTextView().setText(R.string.back);
            } else {
                goodsSimpleTitle.getLeftImage().setVisibility(View.GONE);
                goodsSimpleTitle.getLeftTextView().setTextColor(getResources().getColor(R.color.text_normal));
                goodsSimpleTitle.getLeftTextView().setText(R.string.close);
            }
            goodsSimpleTitle.getSecondRightTextView().setText(R.string.edit);
            goodsSimpleTitle.getSecondRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setEditMode(true);
                }
            });
            goodsSimpleTitle.getBackGroup().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentActivity ac = getActivity();
                    if (null != ac) {
                        if (notFirstPage) {
                            ac.onBackPressed();
                        } else {
                            ac.finish();
                        }
                    }
                }
            });
        }
        // Rebinds every row so its editMode variable matches, and closes open swipes when leaving
        // edit mode.
        categoryAdapter.notifyDataSetChanged();
        if (!editMode) {
            categoryAdapter.closeAllItems();
        }
    }
}
