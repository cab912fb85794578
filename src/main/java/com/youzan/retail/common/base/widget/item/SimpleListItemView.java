/*
 * Builds a list row with a title, a hint and a point label; text, colours, sizes and the inner
 * background come from layout attributes, with colour defaults from colour resources. initView
 * attaches the layout, applies a default pixel text size, then replaces it per view when a size
 * attribute is set. Getters read text back from the views, and getHintTextView hands out the hint
 * view for direct changes.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class SimpleListItemView extends RelativeLayout {

    private RelativeLayout itemLayout;
    private TextView titleView;
    private TextView hintView;
    private TextView pointView;
    private String title;
    private String hint;
    /**
     * This and the four fields below hold build-time attribute values only; the setters do not
     * update them.
     */
    private int titleColor;
    private int hintColor;
    private int backgroundColor;
    private int titleSize;
    private int hintSize;

    public SimpleListItemView(Context context) {
        this(context, null);
    }

    public SimpleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // With attachToRoot true the call returns this view, so view.findViewById searches the
        // attached layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_layout_simple_list_item, this, true);
        itemLayout = view.findViewById(R.id.rl_list_item);
        titleView = view.findViewById(R.id.view_simple_item_title);
        hintView = view.findViewById(R.id.view_simple_item_hint);
        pointView = view.findViewById(R.id.view_simple_item_point);
        TypedArray in = context.obtainStyledAttributes(attrs, R.styleable.SimpleListItemView);
        title = in.getString(R.styleable.SimpleListItemView_simpleItemTitle);
        hint = in.getString(R.styleable.SimpleListItemView_simpleItemHint);
        // The default colour resources are resolved on every build, even when the attribute is
        // present.
        titleColor = in.getColor(R.styleable.SimpleListItemView_simpleItemTitleColor, getResources().getColor(R.color.text_normal));
        hintColor = in.getColor(R.styleable.SimpleListItemView_simpleItemHintColor, getResources().getColor(R.color.text_sub));
        // -1 marks a missing size, leaving the text_size_big default.
        titleSize = in.getDimensionPixelSize(R.styleable.SimpleListItemView_simpleItemTitleSize, -1);
        hintSize = in.getDimensionPixelSize(R.styleable.SimpleListItemView_simpleItemHintSize, -1);
        // Applied to the inner rl_list_item layout, not to this view.
        backgroundColor = in.getColor(R.styleable.SimpleListItemView_simpleItemBackgroundColor, getResources().getColor(R.color.white));

        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_big);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        titleView.setText(title);
        hintView.setText(hint);
        titleView.setTextColor(titleColor);
        hintView.setTextColor(hintColor);
        itemLayout.setBackgroundColor(backgroundColor);
        // Runs after the default size, so a title size of 48 px replaces text_size_big.
        if (titleSize != -1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if (hintSize != -1) {
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);
        }
        in.recycle();
    }

    public String getHint() {
        return hintView.getText().toString();
    }

    public TextView getHintTextView() {
        return hintView;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void setHintSize(int hintSize) {
        // The int is treated as scaled pixels by setTextSize, unlike the pixel attribute used in
        // initView.
        hintView.setTextSize(hintSize);
    }

    public void setPointText(String pointText) {
        // The point label is made visible on the first text set.
        pointView.setVisibility(VISIBLE);
        pointView.setText(pointText);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
