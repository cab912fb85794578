/*
 * Builds a list row with an icon, title, hint and optional bottom line, all from layout
 * attributes. initView inflates into this view, applies a shared pixel text size and an optional
 * square icon size, sets text and icon without emptiness checks, and gives the row a white
 * background only when none exists. setHint is its only public method for later changes.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class SimpleListIconItemView extends RelativeLayout {

    private TextView titleView;
    private TextView hintView;
    private View bottomLine;
    private ImageView iconView;
    private Drawable icon;
    private String title;
    private String hint;

    public SimpleListIconItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SimpleListIconItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_layout_simple_icon_list_item, this);
        titleView = findViewById(R.id.view_simple_icon_item_title);
        hintView = findViewById(R.id.view_simple_icon_item_hint);
        iconView = findViewById(R.id.view_simple_icon_item_icon);
        bottomLine = findViewById(R.id.view_simple_icon_item_bottom_line);
        TypedArray in = context.obtainStyledAttributes(attrs, R.styleable.SimpleListIconItemView);
        title = in.getString(R.styleable.SimpleListIconItemView_simpleIconItemTitle);
        hint = in.getString(R.styleable.SimpleListIconItemView_simpleIconItemHint);
        icon = in.getDrawable(R.styleable.SimpleListIconItemView_simpleIconItemIcon);
        boolean showBottomLine = in.getBoolean(R.styleable.SimpleListIconItemView_simpleIconItemShowBottom, false);
        // -1 marks a missing size; the float is truncated to whole pixels by the casts below.
        float iconSize = in.getDimension(R.styleable.SimpleListIconItemView_simpleIconItemIconSize, -1);
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_big);
        // Pixel unit because text_size_big is read as a pixel count.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (iconSize != -1) {
            // The cast requires the icon's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams leftIconViewParams = (LayoutParams) iconView.getLayoutParams();
            leftIconViewParams.width = (int) iconSize;
            leftIconViewParams.height = (int) iconSize;
            iconView.setLayoutParams(leftIconViewParams);
        }
        // Missing attributes arrive as null, which clears the text or image instead of keeping
        // layout content.
        titleView.setText(title);
        iconView.setImageDrawable(icon);
        hintView.setText(hint);
        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
        in.recycle();
        // Checked last so a background from XML, applied by the super constructor, is kept.
        if (getBackground() == null) {
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

}
