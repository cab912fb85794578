/*
 * Builds a vertical panel that holds a grid of HunterItem cells, a divider and a cancel button,
 * inflated from view_hunter. Column count and cancel visibility come from the hvColumnNum and
 * hvBtnCancelVisible attributes, which default to 4 columns and a visible button; setColumnNum and
 * setBtnCancelVisible can change them later. setHunterItemList replaces the adapter's contents.
 * Clicks on cells or on cancel go to the listener fields as they stand at click time, so listeners
 * may be set before or after the items.
 */
package com.youzan.mobile.share.hunterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.mobile.share.R;

import java.util.List;

public class HunterView extends LinearLayout {

    private GridView gridView;
    private HunterAdapter adapter;
    private TextView cancelButton;
    private View divider;

    private int columnNum = 4;

    private onCancelClickedListener cancelListener;
    private onItemClickedListener itemListener;

    public HunterView(Context context) {
        super(context);
        // The code-only constructor goes through init, which passes null attrs, so every attribute
        // takes its default.
        init();
    }

    public HunterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public HunterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void init() {
        initViews(null);
    }

    private void initViews(AttributeSet attrs) {
        // Attributes are read and the array recycled before inflation; columnNum must be known
        // before setNumColumns below.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HunterView, 0, 0);
        columnNum = typedArray.getInteger(R.styleable.HunterView_hvColumnNum, 4);
        boolean isCancelVisible = typedArray.getBoolean(R.styleable.HunterView_hvBtnCancelVisible, true);
        typedArray.recycle();

        inflate(getContext(), R.layout.view_hunter, this);
        setOrientation(LinearLayout.VERTICAL);
        gridView = (GridView) findViewById(R.id.grid_view);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        divider = findViewById(R.id.divider);
        gridView.setNumColumns(columnNum);
        adapter = new HunterAdapter(getContext());
        gridView.setAdapter(adapter);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HunterItem item = (HunterItem) parent.getAdapter().getItem(position);
                if (itemListener != null) {
                    itemListener.onItemClicked(item,position);
                }

            }
        });
        // Runs last because setBtnCancelVisible needs cancelButton and divider to be found
        // already.
        setBtnCancelVisible(isCancelVisible);
    }

    public void setBtnCancelVisible(boolean visible) {
        // The divider follows the button's visibility, so both appear or disappear together.
        cancelButton.setVisibility(visible ? VISIBLE : GONE);
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
        // When gridView is not yet set, only the field changes.
        if (gridView != null) {
            gridView.setNumColumns(this.columnNum);
        }
    }

    public void setHunterItemList(List<HunterItem> itemList) {
        // A null list is ignored and the current items stay; an empty list clears the grid.
        if (itemList == null) {
            return;
        }
        adapter.clear();
        adapter.addAll(itemList);
        adapter.notifyDataSetChanged();
    }

    public void setOnCancelClickedListener(onCancelClickedListener listener) {
        cancelListener = listener;
    }

    public void setOnItemClickedListener(onItemClickedListener listener) {
        itemListener = listener;
    }

    public interface onCancelClickedListener {
        public void onCancelClick();
    }

    public interface onItemClickedListener {
        public void onItemClicked(HunterItem item, int position);
    }
}
