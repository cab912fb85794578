/*
 * Builds a search header from an inflated layout holding an EditText and an icon, both handed out
 * by getters. XML attributes can set the icon image, the hint and whether the icon shows;
 * attributes that are not set leave the layout's own values.
 */
package com.youzan.retail.common.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youzan.retail.common.R;

public class SearchHeaderItemView extends RelativeLayout {
    private ImageView rightView;
    private Context context;
    private EditText contentView;

    public EditText getContentView() {
        return contentView;
    }

    public ImageView getRightView() {
        return rightView;
    }

    public SearchHeaderItemView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public SearchHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public SearchHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_item_layout, this);

        contentView = (EditText) view.findViewById(R.id.content);
        rightView = (ImageView) view.findViewById(R.id.right_icon);

        // With the one-argument constructor attrs is null, so every lookup below falls back to its
        // default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchHeaderItemView);
        Drawable drawable = a.getDrawable(R.styleable.SearchHeaderItemView_search_header_right_icon);
        String hint = a.getString(R.styleable.SearchHeaderItemView_search_header_hint);
        // The icon stays visible unless the attribute is set to false, and GONE also frees the
        // space it took.
        Boolean iconVisible = a.getBoolean(R.styleable.SearchHeaderItemView_search_header_icon_visible, true);
        rightView.setVisibility(iconVisible ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(hint)) {
            contentView.setHint(hint);
        }

        // getDrawable returns null when no icon is given, and the layout's own image is then kept.
        if (drawable != null) {
            rightView.setImageDrawable(drawable);
        }
        a.recycle();
    }
}
