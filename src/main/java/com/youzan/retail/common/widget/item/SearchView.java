/*
 * Builds a search box from an inflated layout with a ReaderEditTextView, a scan icon and a clear
 * icon. The clear icon follows the text: it is shown only while the field holds text, and tapping
 * it empties the field, which hides the icon again through the same text-change stream.
 */
package com.youzan.retail.common.widget.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.youzan.retail.common.R;
import com.youzan.scanner.barcodereader.ReaderEditTextView;

import rx.functions.Action1;

public class SearchView extends RelativeLayout {
    private Context context;
    private ReaderEditTextView editText;
    private ImageView scanView;
    private ImageView clearView;

    public ReaderEditTextView getEditText() {
        return editText;
    }

    public ImageView getScanView() {
        return scanView;
    }

    public SearchView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // View.inflate with this as root attaches the layout's children here, so the lookups below
        // search this view's tree.
        View view = View.inflate(context, R.layout.member_search_layout, this);
        editText = (ReaderEditTextView) view.findViewById(R.id.member_search_edittext);
        scanView = (ImageView) view.findViewById(R.id.member_search_scan);
        clearView = (ImageView) view.findViewById(R.id.member_search_clear);
        // show the clear button only while there is text
        RxTextView.textChanges(editText).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (TextUtils.isEmpty(charSequence)) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so the subscriber above sees the empty text and
                // hides this icon.
                editText.setText("");
            }
        });

    }
}
