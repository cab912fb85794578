/*
 * Builds a header with a title and a close image from an inflated layout. The title comes from the
 * simple_close_header_title XML attribute. Both views are handed out by getters so callers can
 * change the title or attach a close action; no click handling is set here.
 */
package com.youzan.retail.common.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class SimpleCloseHeaderView extends RelativeLayout {

    private Context context;
    private TextView titleView;
    private ImageView closeView;

    public SimpleCloseHeaderView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public SimpleCloseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public SimpleCloseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_simple_close_view, this);
        titleView = (TextView) view.findViewById(R.id.simple_close_title);
        closeView = (ImageView) view.findViewById(R.id.simple_close_img);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleCloseHeaderView);
        String title = a.getString(R.styleable.SimpleCloseHeaderView_simple_close_header_title);
        // The title is set even when the attribute is missing; getString then gives null, which a
        // TextView shows as empty text.
        titleView.setText(title);
        a.recycle();
    }

    public ImageView getCloseView() {
        return closeView;
    }

    public TextView getTitleView(){
        return titleView;
    }
}
