/*
 * Search bar that combines a clearable text field with submit, scanner and cancel buttons,
 * inflated into itself and styled from XML attributes. The keyboard's search action and taps on
 * all three buttons go into onClick, which checks the query and calls the single
 * OnSearchBarClickListener. Three pieces of state decide whether the scanner button shows: whether
 * the field is empty, the searching flag and whether the device has a camera.
 * updateScannerVisibility combines them and runs on every text change and every mode switch.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.textwatcher.BaseWatcher;

public class SearchBarView extends ConstraintLayout implements View.OnClickListener {

    public interface OnSearchBarClickListener {
        void onSubmit(View submitButton, String text);

        void onScannerClick(View scannerButton);

        void onCancelClick(View cancelButton);
    }

    private ClearableEditText searchInput;
    private ImageView submitButton, scannerButton;
    private TextView cancelButton;
    /**
     * Public and possibly null; every callback site checks it, so taps made before a listener is
     * set are ignored.
     */
    public OnSearchBarClickListener clickListener;
    /**
     * Set through setSearching; while it is true the scanner stays hidden whatever the text.
     */
    private boolean searching = false;
    /**
     * Filled once from DeviceUtil.hasCamera in initView; if it is false the scanner stays hidden
     * from then on.
     */
    private boolean scannerSupported = true;

    public SearchBarView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public SearchBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SearchBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Runs once from each constructor. It inflates the layout before any findViewById and reads
     * all attributes before recycling the TypedArray. A null attr gives the defaults, so the
     * cancel button shows and the layout's own backgrounds stay.
     */
    private void initView(Context context, AttributeSet attr) {
        View inflate = inflate(context, R.layout.view_search_bar_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.SearchBarView);
        Drawable drawable = typedArray.getDrawable(R.styleable.SearchBarView_search_background);
        if (drawable != null) {
            inflate.setBackground(drawable);
        }

        searchInput = (ClearableEditText) findViewById(R.id.search_input);
        submitButton = (ImageView) findViewById(R.id.search_submit);
        scannerButton = (ImageView) findViewById(R.id.search_scanner);
        cancelButton = (TextView) findViewById(R.id.search_cancel);
        boolean cancelVisible = typedArray.getBoolean(R.styleable.SearchBarView_search_cancel_visible, true);
        cancelButton.setVisibility(cancelVisible ? VISIBLE : GONE);
        // With no colour attribute the layout's own text colour is kept.
        if (typedArray.hasValue(R.styleable.SearchBarView_search_cancel_text_color)) {
            int textColor = typedArray.getColor(R.styleable.SearchBarView_search_cancel_text_color, 0);
            cancelButton.setTextColor(textColor);
        }
        Drawable bg = typedArray.getDrawable(R.styleable.SearchBarView_search_edit_bg);
        if(bg != null){
            searchInput.setBackground(bg);
        }
        // The keyboard's search key goes through submitButton.performClick, so it gets the same
        // empty check and listener call as a tap. Other actions return false and keep their
        // default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitButton.performClick();
                    consumed = true;
                }
                return consumed;
            }
        });

        searchInput.addTextChangedListener(new BaseWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: clearing the field to "" passes true and the scanner can reappear;
                // typing "a" passes false and hides it.
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                updateScannerVisibility(isEmpty);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        typedArray.recycle();
        submitButton.setOnClickListener(this);
        scannerButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Camera support must be known before the first visibility update, which treats the field
        // as empty.
        scannerSupported = DeviceUtil.hasCamera(context);
        updateScannerVisibility(true);
    }

    /**
     * The parameter means the field is empty, and all three conditions must hold; empty text while
     * searching still gives GONE.
     */
    private void updateScannerVisibility(boolean visible) {
        scannerButton.setVisibility(visible && !searching && scannerSupported ? VISIBLE : GONE);
    }

    /**
     * Passes !searching, so entering search mode hides the scanner and leaving it shows the
     * scanner again when a camera is present.
     */
    public void setSearching(boolean searching) {
        this.searching = searching;
        updateScannerVisibility(!searching);
    }

    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public ClearableEditText getClearableEditText() {
        return searchInput;
    }

    public TextView getSearchCancel(){
        return cancelButton;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_submit) {
            // Only null or zero-length text counts as empty; the query is not trimmed, so spaces
            // such as "  " reach onSubmit.
            String query = searchInput.getText().toString();
            if (TextUtils.isEmpty(query)) {
                ToastUtil.show(getContext(), "搜索内容不能为空");
            } else if (clickListener != null) {
                clickListener.onSubmit(v, query);
            }
        } else if (id == R.id.search_scanner) {
            if (clickListener != null) {
                clickListener.onScannerClick(v);
            }
        } else if (id == R.id.search_cancel) {
            if (clickListener != null) {
                clickListener.onCancelClick(v);
            }
        }
    }

    public void setSearchBarClickListener(@NonNull OnSearchBarClickListener l) {
        this.clickListener = l;
    }

    /**
     * setText already fires the watcher; this direct call also keeps the scanner in step with the
     * new text.
     */
    public void setSearchText(@NonNull String query) {
        searchInput.setText(query);
        updateScannerVisibility(TextUtils.isEmpty(query));
    }

    public void setSearchTextHint(@StringRes int res) {
        searchInput.setHint(res);
    }

    public void setSearchTextHint(String hint) {
        searchInput.setHint(hint);
    }
}
