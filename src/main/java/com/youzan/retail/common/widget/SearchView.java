/*
 * Search field with a leading icon, inflated from a layout and set up from optional hint and icon
 * attributes. A tap on the icon and the keyboard's search action both pass through the same length
 * check. They then call performSearch, which hands the trimmed text to the single SearchListener.
 * Every edit is also reported as it happens. mEmptyEnableSearch decides whether blank input may
 * still start a search.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

@Keep
public class SearchView extends RelativeLayout {
    private ImageView mSearchLeftIcon;
    private EditText mEditText;
    /**
     * False by default, so blank or whitespace-only input is ignored until setEmptyEnable(true) is
     * called.
     */
    private boolean mEmptyEnableSearch;
    private SearchListener mListener;

    public interface SearchListener {
        void onSearch(String query);
        void onSearchTextChanged(String changedText);
    }

    public SearchView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        mSearchLeftIcon = (ImageView) findViewById(R.id.search_icon);
        mEditText = (EditText) findViewById(R.id.search_text);

        mSearchLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed length is checked, so "   " counts as empty unless empty search is
                // enabled.
                if (mEditText.getText().toString().trim().length() > 0 || mEmptyEnableSearch) {
                    performSearch();
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // When the check fails, the action is left unconsumed and the keyboard's
                    // default handling runs.
                    if (mEditText.getText().toString().trim().length() > 0 || mEmptyEnableSearch) {
                        performSearch();
                        consumed = true;
                    }
                }
                return consumed;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reports the untrimmed text on every change, including the empty string that
                // clear() produces.
                if(mListener != null){
                    mListener.onSearchTextChanged(editable.toString());
                }
            }
        });

        // A view created from code without attributes keeps the layout's own hint and icon.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
            String hint = typedArray.getString(R.styleable.SearchView_searchHint);
            // An empty or missing hint keeps the layout's hint rather than blanking it.
            if (!TextUtils.isEmpty(hint)) {
                mEditText.setHint(hint);
            }
            Drawable drawable = typedArray.getDrawable(R.styleable.SearchView_searchLeftIcon);
            if (drawable != null) {
                mSearchLeftIcon.setImageDrawable(drawable);
            }
            typedArray.recycle();
        }
    }

    /**
     * Example: the input "  milk " reaches onSearch as "milk". Nothing happens when no listener is
     * set.
     */
    private void performSearch() {
        if (mListener != null) {
            mListener.onSearch(mEditText.getText().toString().trim());
        }
    }

    public void clear(){
        // Triggers afterTextChanged, so listeners get onSearchTextChanged with an empty string.
        mEditText.setText(null);
    }

    public EditText getEditText(){
        return mEditText;
    }


    public void setEmptyEnable(boolean emptyEnableSearch) {
        this.mEmptyEnableSearch = emptyEnableSearch;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListener(SearchListener listener) {
        this.mListener = listener;
    }


}
