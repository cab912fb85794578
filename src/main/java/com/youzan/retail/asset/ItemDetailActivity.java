/*
 * Hosts one item's detail fragment under a toolbar with an up arrow. onCreate passes the item id
 * from the starting intent to a new ItemDetailFragment as its argument, and the up arrow returns
 * to ItemListActivity.
 */
package com.youzan.retail.asset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Shows one item's details on its own screen (single-pane mode of {@link ItemListActivity}).
 */
public class ItemDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // On a re-creation the fragment manager restores the detail fragment itself.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // The id is copied under the same key it arrived with; a missing extra becomes a null
            // argument.
            arguments.putString(ItemDetailFragment.ARG_ITEM_ID,
                    getIntent().getStringExtra(ItemDetailFragment.ARG_ITEM_ID));
            ItemDetailFragment fragment = new ItemDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.item_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // navigateUpTo returns to the list activity and finishes this one, rather than just
            // going back.
            navigateUpTo(new Intent(this, ItemListActivity.class));
            return true;
        }
        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
