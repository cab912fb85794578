/*
 * Builds a list row with a title, an optional hint, an optional left icon of configurable size, a
 * right arrow and an optional bottom line. initView inflates the layout detached, configures its
 * views from attributes, and attaches it to this RelativeLayout with addView only at the end. The
 * attribute hint becomes the hint view's placeholder, while setHint and getHint use the view's
 * actual text.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class ListItemView extends RelativeLayout {

    private TextView titleView;
    private TextView hintView;
    private View bottomLine;
    private ImageView arrowView;
    private Drawable leftIcon;
    private String title;
    private String hint;
    private ImageView leftIconView;
    private boolean rightIconVisible;
    private boolean showBottomLine = false;

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // Inflated without attaching, so lookups go through view; addView at the end adds it after
        // every view is configured.
        View view = LayoutInflater.from(context).inflate(R.layout.view_layout_list_item, this, false);
        titleView = view.findViewById(R.id.view_list_item_title);
        hintView = view.findViewById(R.id.view_list_item_hint);
        leftIconView = view.findViewById(R.id.view_list_item_left_icon);
        bottomLine = view.findViewById(R.id.view_list_item_bottom_line);
        arrowView = view.findViewById(R.id.view_list_img_arrow);
        TypedArray in = context.obtainStyledAttributes(attrs, R.styleable.ListItemView);
        title = in.getString(R.styleable.ListItemView_itemTitle);
        hint = in.getString(R.styleable.ListItemView_itemHint);
        leftIcon = in.getDrawable(R.styleable.ListItemView_itemLeftIcon);
        rightIconVisible = in.getBoolean(R.styleable.ListItemView_itemRightIconVisible, true);
        showBottomLine = in.getBoolean(R.styleable.ListItemView_showBottomLine, false);
        // -1 marks a missing attribute for both sizes.
        float iconSize = in.getDimension(R.styleable.ListItemView_itemLeftIconSize, -1);
        float titleSize = in.getDimension(R.styleable.ListItemView_itemTitleSize, -1);
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_big);
        // The title takes the attribute size in pixels when given, else text_size_big; the hint
        // always uses text_size_big.
        if (titleSize != -1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (iconSize != -1) {
            // The cast requires the icon's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams leftIconViewParams = (LayoutParams) leftIconView.getLayoutParams();
            leftIconViewParams.width = (int) iconSize;
            leftIconViewParams.height = (int) iconSize;
            leftIconView.setLayoutParams(leftIconViewParams);
        }

        // A non-empty hint is set as placeholder text, so getHint, which reads the view's text,
        // does not return it.
        if (hint != null && hint.length() > 0) {
            hintView.setVisibility(VISIBLE);
            hintView.setHint(hint);
        } else {
            hintView.setVisibility(GONE);
        }
        // A null title clears the text.
        titleView.setText(title);
        if (leftIcon != null) {
            leftIconView.setVisibility(VISIBLE);
            leftIconView.setImageDrawable(leftIcon);
        } else {
            leftIconView.setVisibility(GONE);
        }
        if (showBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }
        // The arrow is shown unless the attribute sets it false.
        arrowView.setVisibility(rightIconVisible ? VISIBLE : GONE);

        in.recycle();
        addView(view);
    }

    public String getHint() {
        return hintView.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Every call leaves the arrow INVISIBLE, keeping its layout space.
        arrowView.setVisibility(View.INVISIBLE);
    }

    public void setHint(String hint) {
        // Made visible because the hint view is GONE when no attribute hint was given.
        hintView.setVisibility(VISIBLE);
        hintView.setText(hint);
    }

}
