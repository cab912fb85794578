/*
 * Shows a horizontal row with an optional icon, up to three stacked text lines, a status label and
 * an optional go arrow. initView inflates the layout before reading attributes, so the icon size
 * can be written into the icon's existing layout params, and fixed dimension resources set every
 * text size. A text line becomes visible only when it receives non-empty attribute text or a
 * setter call; otherwise it keeps the layout's visibility. Padding, white background, vertical
 * centring and horizontal orientation of the row itself are set last.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class ListItemVerticalTextView extends LinearLayout {
    /**
     * Kept so setTwoLineTextColor can resolve a colour resource after construction.
     */
    private Context context;
    private ImageView iconView;
    private TextView oneLineView;
    private TextView twoLineView;
    private TextView threeLineView;
    private TextView statusView;
    private ImageView goIconView;

    public ListItemVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ListItemVerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating first means the icon view and its layout params exist when the size attribute
        // is applied.
        inflate(context, R.layout.view_layout_list_item_vertical, this);
        iconView = findViewById(R.id.view_item_vertical_icon);
        oneLineView = findViewById(R.id.view_item_vertical_one_line);
        twoLineView = findViewById(R.id.view_item_vertical_two_line);
        threeLineView = findViewById(R.id.view_item_vertical_three_line);
        statusView = findViewById(R.id.view_item_vertical_status);
        goIconView = findViewById(R.id.view_item_vertical_img_go);

        TypedArray in = context.obtainStyledAttributes(attrs, R.styleable.ListItemVerticalTextView);
        Drawable iconDrawable = in.getDrawable(R.styleable.ListItemVerticalTextView_itemVerticalIcon);
        String oneLine = in.getString(R.styleable.ListItemVerticalTextView_itemVerticalOneLine);
        String twoLine = in.getString(R.styleable.ListItemVerticalTextView_itemVerticalTwoLine);
        String threeLine = in.getString(R.styleable.ListItemVerticalTextView_itemVerticalThreeLine);
        boolean showGo = in.getBoolean(R.styleable.ListItemVerticalTextView_itemVerticalIsShowGo, false);
        in.getBoolean(R.styleable.ListItemVerticalTextView_isTablet, true);

        // -1 marks a missing size; the float pixel value is truncated by the int casts below, so
        // 40.7 px becomes 40.
        float size = in.getDimension(R.styleable.ListItemVerticalTextView_itemVerticalIconSize, -1);
        if (size != -1) {
            // The cast requires the icon's parent in the layout to be a LinearLayout, or it throws
            // ClassCastException.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            ll.width = (int) size;
            ll.height = (int) size;
            iconView.setLayoutParams(ll);
        }
        Resources resources = context.getResources();
        // Dimension resources are already in pixels, so COMPLEX_UNIT_PX avoids scaling them a
        // second time.
        int commonFontSize = resources.getDimensionPixelSize(R.dimen.list_item_common_text_size);
        oneLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
        int twoLineFontSize = resources.getDimensionPixelSize(R.dimen.sp_16);
        twoLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, twoLineFontSize);
        // The third line shares the second line's size.
        threeLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, twoLineFontSize);
        int statusFontSize = resources.getDimensionPixelSize(R.dimen.sp_15);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusFontSize);
        // Without an icon attribute the icon is GONE until setIconImage shows it.
        if (iconDrawable != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconDrawable);
        } else {
            iconView.setVisibility(GONE);
        }

        if (showGo) {
            goIconView.setVisibility(VISIBLE);
        } else {
            goIconView.setVisibility(GONE);
        }

        // Missing or empty text leaves the line at its layout visibility, so unused lines stay as
        // the layout defines them.
        if (!TextUtils.isEmpty(oneLine)) {
            oneLineView.setVisibility(VISIBLE);
            oneLineView.setText(oneLine);
        }
        if (!TextUtils.isEmpty(twoLine)) {
            twoLineView.setVisibility(VISIBLE);
            twoLineView.setText(twoLine);
        }
        if (!TextUtils.isEmpty(threeLine)) {
            threeLineView.setVisibility(VISIBLE);
            threeLineView.setText(threeLine);
        }

        in.recycle();
        // getDimensionPixelOffset truncates the pixel value rather than rounding it.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        setPadding(padding, padding, padding, padding);
        // Set after the super constructor, so this white background replaces any background given
        // in XML.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setGravity(Gravity.CENTER_VERTICAL);
        // Set in code, overriding any orientation from XML.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setIconImage(@DrawableRes int imgResId) {
        // Needed because the icon is GONE when no icon attribute was given.
        if (iconView.getVisibility() != VISIBLE) {
            iconView.setVisibility(VISIBLE);
        }
        iconView.setImageDrawable(getResources().getDrawable(imgResId));
    }

    public void setOneLineTextView(String text) {
        oneLineView.setVisibility(VISIBLE);
        oneLineView.setText(text);
    }

    public void setStatusTextView(String text) {
        statusView.setVisibility(VISIBLE);
        // The status colour is reset to text_sub on every call.
        statusView.setTextColor(getResources().getColor(R.color.text_sub));
        statusView.setText(text);
    }

    public void setThreeLineTextView(String text) {
        threeLineView.setVisibility(VISIBLE);
        threeLineView.setText(text);
    }

    public void setTwoLineTextColor(int color) {
        // Expects a colour resource id, not a colour value; it is resolved through the stored
        // context.
        twoLineView.setTextColor(context.getResources().getColor(color));
    }

    public void setTwoLineTextView(String text) {
        twoLineView.setVisibility(VISIBLE);
        twoLineView.setText(text);
    }
}
