/*
 * Shows items in a RecyclerView and opens a tapped item's detail, either as a fragment beside the
 * list or as a separate activity. onCreate sets up the toolbar and button, decides two-pane mode
 * from the layout and hands the items and that flag to the adapter. The adapter binds each row and
 * stores its item in the row's tag. A shared click listener reads that tag back and builds a
 * fragment transaction or an Intent, both keyed by "item_id".
 */
package com.youzan.retail.asset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.asset.dummy.DummyContent;

import java.util.List;

/**
 * An activity representing a list of Items. In single-pane mode, touching
 * an item leads to a {@link ItemDetailActivity} representing item details.
 * In two-pane mode, the list of items and item details are shown side-by-side.
 */
public class ItemListActivity extends AppCompatActivity {

    /**
     * Whether or not the activity is in two-pane mode.
     */
    private boolean twoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below searches it.
        setContentView(R.layout.activity_item_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Two-pane mode follows the inflated layout. The flag is set only when the layout contains
        // item_detail_container, and otherwise it keeps its default of false.
        if (findViewById(R.id.item_detail_container) != null) {
            // If the detail container view is present, the
            // activity is in two-pane mode.
            twoPane = true;
        }

        View recyclerView = findViewById(R.id.item_list);
        assert recyclerView != null;
        setupRecyclerView((RecyclerView) recyclerView);
    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        // twoPane is read here, after onCreate has set it. The adapter keeps a reference to
        // DummyContent.items itself, not a copy.
        recyclerView.setAdapter(new SimpleItemRecyclerViewAdapter(this, DummyContent.items, twoPane));
    }

    public static class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {

        private final ItemListActivity parentActivity;
        private final List<DummyContent.DummyItem> items;
        private final boolean twoPane;
        /**
         * One listener serves every row, and it learns which item was tapped only from the tag
         * that bindItemViewHolder stores on the row.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DummyContent.DummyItem item = (DummyContent.DummyItem) view.getTag();
                // In two-pane mode the new detail fragment replaces whatever is in the container,
                // so each tap swaps the detail in place. Otherwise a new ItemDetailActivity is
                // started with the same item_id key.
                if (twoPane) {
                    Bundle arguments = new Bundle();
                    arguments.putString("item_id", item.id);
                    ItemDetailFragment fragment = new ItemDetailFragment();
                    fragment.setArguments(arguments);
                    parentActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.item_detail_container, fragment)
                            .commit();
                } else {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, ItemDetailActivity.class);
                    intent.putExtra("item_id", item.id);

                    context.startActivity(intent);
                }
            }
        };

        SimpleItemRecyclerViewAdapter(ItemListActivity parent,
                                      List<DummyContent.DummyItem> items,
                                      boolean twoPane) {
            this.items = items;
            parentActivity = parent;
            this.twoPane = twoPane;
        }

        /**
         * Inflates each row with attachToRoot set to false, because RecyclerView attaches the row
         * itself.
         */
        @NonNull
        public ItemListActivity.SimpleItemRecyclerViewAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_content, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Items are read by position for the id, the title and the tag, so position must be below
         * getItemCount. Setting the tag on every bind keeps a recycled row pointing at its current
         * item.
         */
        public void bindItemViewHolder( ViewHolder holder, int position) {
            holder.idText.setText(items.get(position).id);
            holder.contentText.setText(items.get(position).title);
            holder.itemView.setTag(items.get(position));
            holder.itemView.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView idText;
            final TextView contentText;

            /**
             * Both text views are looked up once per row, so binding does not search the view tree
             * again.
             */
            ViewHolder( View view) {
                super(view);
                idText = (TextView) view.findViewById(R.id.id_text);
                contentText = (TextView) view.findViewById(R.id.asset_right_page_container);
            }
        }
    }
}
