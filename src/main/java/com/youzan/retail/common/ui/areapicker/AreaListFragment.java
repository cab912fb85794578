/*
 * The host creates a page with newInstance and its index, sets the listener and hands the page its
 * areas, possibly before the view exists. setAreas keeps the list in a field and fills the adapter
 * only once onCreateView has built it. onCreateView then replays the stored list, so the two calls
 * may come in either order.
 */
package com.youzan.retail.common.ui.areapicker;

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
 * One level of the area picker: lists the areas it is given; a tap marks the area
 * and tells the listener with this page's index.
 */
public class AreaListFragment extends Fragment {
    /**
     * Set only by newInstance; it is held in a field rather than in the arguments bundle.
     */
    private int tag;
    private List<AreaModel> areas;
    private AreaListAdapter adapter;
    private OnAreaPickedListener listener;

    public static AreaListFragment newInstance(int tag) {
        AreaListFragment fragment = new AreaListFragment();
        fragment.tag = tag;
        return fragment;
    }

    public void setOnAreaPickedListener(OnAreaPickedListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing first replaces the rows instead of appending to them; a null list leaves the page
     * empty.
     */
    public void setAreas(List<AreaModel> areas) {
        this.areas = areas;
        if (adapter != null) {
            adapter.clear();
            if (areas != null) {
                adapter.addAll(areas);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new AreaListAdapter(getContext());
        listView.setAdapter(adapter);
        // Replays any list given before the view existed, when the adapter was still null.
        setAreas(areas);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked before the listener runs, so the list already shows the choice
                // when the host reacts to it.
                adapter.selectItem(position);
                if (listener != null) {
                    listener.onAreaPicked(tag, adapter.getItem(position));
                }
            }
        });
        return listView;
    }
}
