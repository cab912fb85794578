/*
 * Keeps a most-recent-first list of up to six search strings, stored as a JSON array in
 * SharedPreferences under a key taken from the arguments. onCreate opens the preference file and
 * registers an observer that adds each non-empty search result to the history. onViewCreated loads
 * the list and shows it in a wrapping flexbox layout. Every change to historyItems is followed by
 * notifyDataSetChanged and an asynchronous apply of the whole list. Tapping an entry posts its
 * text through setBundle.
 */
package com.youzan.retail.goods.ui;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.goods.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements ItemClickSupport.OnItemClickListener {
    private SharedPreferences preferences;
    @BindView(android.R.id.list)
    RecyclerView mListView;
    private List<String> historyItems;
    private Gson gson = new Gson();

    @OnClick(R.id.goods_search_delete)
    public void clearSearch() {
        // With nothing to clear, there is no adapter refresh and no preference write; otherwise
        // the list is emptied and saved as [].
        if (historyItems == null || historyItems.isEmpty()) {
            return;
        }
        historyItems.clear();
        mListView.getAdapter().notifyDataSetChanged();
        preferences.edit().putString(getHistoryKey(), gson.toJson(historyItems)).apply();
    }

    protected String getHistoryKey() {
        // Uses the extra_history_key argument when it is present and non-empty, and
        // DEFAULT_HISTORY otherwise, so different keys keep separate histories in the same
        // preference file.
        return getArguments() != null && !TextUtils.isEmpty(getArguments().getString("extra_history_key")) ?
                getArguments().getString("extra_history_key") : "DEFAULT_HISTORY";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_search_history_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = BaseApp.get().getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle != null && bundle.containsKey("EXTRA_SEARCH_VALUE_RESULT")) {
                    String search = bundle.getString("EXTRA_SEARCH_VALUE_RESULT");
                    if (!TextUtils.isEmpty(search)) {
                        addHistory(search);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key parses as an empty list from the "[]" default; Gson restores the stored
        // order.
        String historyJson = preferences.getString(getHistoryKey(), "[]");
        historyItems = gson.fromJson(historyJson, new TypeToken<List<String>>(){}.getType());
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        mListView.setLayoutManager(layoutManager);
        // The adapter is built over historyItems, and each later edit to that list is followed by
        // notifyDataSetChanged.
        QuickAdapter<String> adapter = new QuickAdapter<String>(R.layout.goods_search_item, historyItems) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, String s) {
                super.onBindItem(holder, position, s);
                holder.getTextView(R.id.goods_search_item).setText(s);
            }
        };
        ItemClickSupport itemClickSupport = new ItemClickSupport(mListView, adapter);
        itemClickSupport.setOnItemClickListener(this);
        adapter.setItemClickSupport(itemClickSupport);
        mListView.setItemViewCacheSize(10);
        adapter.setHasStableIds(true);
        mListView.setAdapter(adapter);
    }


    protected String getPreferenceName() {
        return "SEARCH_HISTORY";
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        // Ignores taps once the fragment is detached from an activity; otherwise it posts the
        // tapped text under extra_history_text.
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("extra_history_text", historyItems.get(position));
        setBundle(bundle);
    }

    public void addHistory(@NonNull String history) {
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        }
        // Moves an existing entry to the front instead of adding it twice, and does nothing if it
        // is already first; for example, [a, b, c] plus b gives [b, a, c].
        if (historyItems.contains(history)) {
            if (TextUtils.equals(historyItems.get(0), history)) {
                return;
            } else {
                historyItems.add(0, historyItems.remove(historyItems.indexOf(history)));
            }
        } else {
            historyItems.add(0, history);
        }
        // Drops one entry from the end when the list grows past six, so adding a seventh new
        // string removes the oldest.
        if (historyItems.size() > 6) {
            historyItems.remove(historyItems.size() - 1);
        }
        mListView.getAdapter().notifyDataSetChanged();
        preferences.edit().putString(getHistoryKey(), gson.toJson(historyItems)).apply();
    }
}
