/*
 * The host builds one page per level with newInstance and its index, sets the listener and
 * supplies categories through setCategories, before or after the view exists. The list is always
 * kept in a field, and the adapter is filled only once onCreateView has created it. onCreateView
 * then feeds it the stored list, so a call made too early is not lost.
 */
package com.youzan.retail.common.ui.categorypicker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * One level of the category picker: lists the categories it is given; a tap marks the category
 * and tells the listener with this page's index.
 */
public class CategoryListFragment extends Fragment {
    /**
     * Assigned only in newInstance and held as a plain field, not in the arguments bundle; it
     * comes back unchanged in every pick.
     */
    private int tag;
    private List<CategoryTreeBean> categories;
    private CategoryListAdapter adapter;
    private OnCategoryPickedListener listener;

    public static CategoryListFragment newInstance(int tag) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.tag = tag;
        return fragment;
    }

    public void setOnCategoryPickedListener(OnCategoryPickedListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is cleared before the new list is added, so the call replaces the shown rows;
     * null just empties them.
     */
    public void setCategories(List<CategoryTreeBean> categories) {
        this.categories = categories;
        if (adapter != null) {
            adapter.clear();
            if (categories != null) {
                adapter.addAll(categories);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new CategoryListAdapter(getContext());
        listView.setAdapter(adapter);
        // Fills the new adapter with categories stored while the view did not yet exist.
        setCategories(categories);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is marked selected before the listener is told, so the highlight is
                // in place when the host acts on it.
                adapter.setSelectedPosition(position);
                if (listener != null) {
                    listener.onCategoryPicked(tag, adapter.getItem(position));
                }
            }
        });
        return listView;
    }
}
