/*
 * A RelativeLayout form row with a title, an optional arrow and content that is either an editable
 * EditText or a read-only TextView. editMode, set by setContentModel, decides which of the two is
 * visible and which one setText, setHint, setFilters and getText act on. The mode should therefore
 * be chosen before content is set, and text is not copied over when the mode changes.
 */
package com.youzan.retail.member.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.member.R;

public class SimpleEditItemView extends RelativeLayout {

    private TextView contentTextView;
    private Context context;
    private EditText editText;
    /**
     * Starts false, so until setContentModel(true) runs, text, hints and reads all go to the
     * read-only TextView.
     */
    private boolean editMode = false;
    private TextView titleView;
    private ImageView arrowView;

    public SimpleEditItemView(Context context) {
        super(context);
        this.context = context;
        initViews(null);
    }

    public SimpleEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    public SimpleEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple_edit_layout,
                this);
        titleView = (TextView) view.findViewById(R.id.title);
        editText = (EditText) view.findViewById(R.id.edit_content);
        contentTextView = (TextView) view.findViewById(R.id.tv_content);
        arrowView = (ImageView) view.findViewById(R.id.arrow_select);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SimpleEditItemView);
        // A missing simple_edit_show_arrow attribute defaults to false, and the arrow is then
        // INVISIBLE, so it keeps its space in the layout.
        boolean hasArror =  typedArray.getBoolean(R.styleable.SimpleEditItemView_simple_edit_show_arrow,
                false);
        String title =  typedArray.getString(R.styleable.SimpleEditItemView_simple_edit_title);
        titleView.setText(title);
        arrowView.setVisibility(hasArror ? VISIBLE : INVISIBLE);
        typedArray.recycle();
    }

    public EditText getContentView() {
        return editText;
    }

    /**
     * Reads from whichever view the current mode shows.
     */
    public String getText() {
        return editMode ? editText.getText().toString() : contentTextView.getText().toString();
    }

    public void setContentModel(boolean editModel) {
        this.editMode = editModel;
        contentTextView.setVisibility(editModel ? GONE : VISIBLE);
        editText.setVisibility(editModel ? VISIBLE : GONE);
    }

    /**
     * Filters reach the EditText only in edit mode; in read-only mode the call does nothing, and
     * switching to edit mode afterwards does not apply them.
     */
    public void setFilters(InputFilter[] filter){
        if (editMode) {
            editText.setFilters(filter);
        }
    }

    public void setHint(String hintStr) {
        if (editMode) {
            editText.setHint(hintStr);
        } else {
            contentTextView.setHint(hintStr);
        }
    }

    public void setText(String text) {
        if (editMode) {
            editText.setText(text);
        } else {
            contentTextView.setText(text);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
