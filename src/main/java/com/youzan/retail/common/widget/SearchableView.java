/*
 * Top bar that switches between a normal title row and a search row, and passes events on to one
 * SearchableListener. It registers itself as the inner SearchView's listener, so searches and text
 * edits come back through onSearch and onSearchTextChanged and are forwarded. Button taps in
 * onClick swap the two layouts, report the mode change and show or hide the soft keyboard.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class SearchableView extends RelativeLayout implements View.OnClickListener, SearchView.SearchListener {

    public interface SearchableListener{
        void onBackClick();
        void onTextChanged(String text);
        void onSearch(String query);
        void onSearchModeChanged(boolean isSearching);
    }

    protected SearchView searchView;
    protected ImageView backIcon,searchIcon;
    protected TextView titleView, cancelView;
    /**
     * Kept from the constructor to reach the input method service in showKeyboard and
     * hideKeyboard.
     */
    private Context context;
    private SearchableListener listener;
    protected View searchLayout,normalLayout;

    public SearchableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public SearchableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Called only after the search layout has been made visible, because a hidden view cannot take
     * focus.
     */
    private void showKeyboard(){
        searchView.getEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.view_searchable, this, true);
        backIcon = (ImageView)root.findViewById(R.id.top_bar_img);
        titleView = (TextView) root.findViewById(R.id.top_bar_title);
        cancelView = (TextView) root.findViewById(R.id.search_cancel_tv);
        searchIcon = (ImageView) root.findViewById(R.id.top_bar_search_img);
        searchView = (SearchView) root.findViewById(R.id.top_bar_search_view);
        searchLayout = root.findViewById(R.id.top_bar_search_view_layout);
        normalLayout = root.findViewById(R.id.top_bar_normal_layout);

        searchIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // This registration is what lets searches and edits in the inner view reach this view's
        // listener.
        searchView.setListener(this);
    }

    private void hideKeyboard(){

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token; flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(searchView.getEditText().getWindowToken(), 0);
    }

    @Override
    public void onSearch(String query) {
        if(listener != null){
            listener.onSearch(query);
        }
        // The keyboard is hidden even when no listener is set.
        hideKeyboard();
    }

    @Override
    public void onSearchTextChanged(String changedText) {
        if(listener != null){
            listener.onTextChanged(changedText);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.top_bar_img){
            if(listener != null){
                listener.onBackClick();
            }
        }else if(v.getId() == R.id.top_bar_search_img){
            // Clearing first fires onTextChanged with an empty string before
            // onSearchModeChanged(true), so each search session starts blank.
            searchView.clear();
            normalLayout.setVisibility(GONE);
            searchLayout.setVisibility(VISIBLE);
            if(listener != null){
                listener.onSearchModeChanged(true);
            }
            showKeyboard();
        }else if(v.getId() == R.id.search_cancel_tv){
            // Cancel does not clear the text; the text stays until the search icon is tapped
            // again.
            searchLayout.setVisibility(GONE);
            normalLayout.setVisibility(VISIBLE);
            if(listener != null){
                listener.onSearchModeChanged(false);
            }
            hideKeyboard();
        }
    }

    public void setListener(SearchableListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title){
        titleView.setText(title);
    }

}
