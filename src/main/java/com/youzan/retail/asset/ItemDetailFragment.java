/*
 * Looks up one entry of DummyContent.itemMap by the id in the fragment's arguments when the
 * fragment is created, and puts its title on the host's collapsing toolbar when one is present. It
 * then fills the detail text view from that entry when the view is built. onCreate must run before
 * onCreateView, because onCreateView only reads the item stored by the lookup.
 */
package com.youzan.retail.asset;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.asset.dummy.DummyContent;

/**
 * One item's details, shown beside the list ({@link ItemListActivity} in two-pane mode) or inside
 * {@link ItemDetailActivity}. The item comes from the "item_id" argument.
 */
public class ItemDetailFragment extends Fragment {

    public static final String ARG_ITEM_ID = "item_id";

    /**
     * Null when no id argument was given or the id is not a key of itemMap; both lifecycle methods
     * then skip their work.
     */
    private DummyContent.DummyItem item;

    public ItemDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_ITEM_ID)) {
            item = DummyContent.itemMap.get(getArguments().getString(ARG_ITEM_ID));
            Activity activity = getActivity();
            // findViewById returns null when the host layout has no toolbar_layout, so the title
            // is set only when both the toolbar and the item exist.
            CollapsingToolbarLayout appBarLayout = activity == null ? null
                    : (CollapsingToolbarLayout) activity.findViewById(R.id.toolbar_layout);
            if (appBarLayout != null && item != null) {
                appBarLayout.setTitle(item.title);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.item_detail, container, false);
        if (item != null) {
            ((TextView) rootView.findViewById(R.id.item_detail)).setText(item.details);
        }
        return rootView;
    }
}
