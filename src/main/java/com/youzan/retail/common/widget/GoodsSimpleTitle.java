package com.youzan.retail.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

/**
 * The title bar of the goods and stock pages: a back group (arrow and text) on the left, the
 * title in the middle and two text actions on the right. A click listener set on the title also
 * gets the clicks of the back group and the right actions (told apart by their ids).
 */
public class GoodsSimpleTitle extends LinearLayout {

    private View backGroup;
    private ImageView leftImage;
    private TextView leftTextView;
    private TextView titleTextView;
    private TextView firstRightTextView;
    private TextView secondRightTextView;

    public GoodsSimpleTitle(Context context) {
        this(context, null);
    }

    public GoodsSimpleTitle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSimpleTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated into this view before any findViewById below can find its
        // children.
        inflate(context, R.layout.common_goods_simple_title, this);
        backGroup = findViewById(R.id.title_back_group);
        leftImage = findViewById(R.id.goods_simple_title_left_image);
        leftTextView = findViewById(R.id.goods_simple_title_left_text);
        titleTextView = findViewById(R.id.goods_simple_title_text);
        firstRightTextView = findViewById(R.id.title_right_first_text);
        secondRightTextView = findViewById(R.id.title_right_second_text);

        // attrs may be null (the one-argument constructor passes null). A text attribute that is
        // not set reads as null and leaves that text empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GoodsSimpleTitle);
        titleTextView.setText(a.getString(R.styleable.GoodsSimpleTitle_goods_simple_title_text));
        leftTextView.setText(a.getString(R.styleable.GoodsSimpleTitle_goods_simple_title_left_text));
        secondRightTextView.setText(a.getString(R.styleable.GoodsSimpleTitle_goods_simple_title_right_text));
        firstRightTextView.setText(a.getString(R.styleable.GoodsSimpleTitle_goods_simple_title_right_first_text));
        // The typed array is released only after all four texts are read from it.
        a.recycle();
    }

    /**
     * One listener serves the title, the back group and both right texts, so it has to tell them
     * apart by view id. Passing null clears all four. Setting a listener on one of the children
     * afterwards replaces it for that child only.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        backGroup.setOnClickListener(l);
        firstRightTextView.setOnClickListener(l);
        secondRightTextView.setOnClickListener(l);
    }

    public View getBackGroup() {
        return backGroup;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getSecondRightTextView() {
        return secondRightTextView;
    }
}
