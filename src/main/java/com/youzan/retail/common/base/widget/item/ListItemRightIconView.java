/*
 * Shows a title, a content text and a right icon, all set once from XML in initView; callers then
 * change the title and content through the views the getters return.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class ListItemRightIconView extends RelativeLayout {
  private TextView titleView;
  private TextView contentView;
  private ImageView rightIcon;

  public ListItemRightIconView(Context context) {
    super(context);
    initView(context, null);
  }

  public ListItemRightIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ListItemRightIconView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    View root = LayoutInflater.from(context)
        .inflate(R.layout.view_layout_right_icon_item, this, true);
    titleView = (TextView) root.findViewById(R.id.title);
    contentView = (TextView) root.findViewById(R.id.content);
    rightIcon = (ImageView) root.findViewById(R.id.right_icon);

    TypedArray ta =
        context.obtainStyledAttributes(attrs, R.styleable.ListItemRightIconView);
    String title = ta.getString(R.styleable.ListItemRightIconView_item_icon_view_title);
    String content = ta.getString(R.styleable.ListItemRightIconView_item_icon_view_content);
    int iconRes = ta.getResourceId(R.styleable.ListItemRightIconView_item_icon_view_icon, -1);
    // Absent title or content attributes come back as null, which clears the text rather than
    // keeping the layout's.
    titleView.setText(title);
    contentView.setText(content);
    // The hint shows while the content is empty.
    contentView.setHint(ta.getString(R.styleable.ListItemRightIconView_item_icon_view_hint));
    // Without the icon attribute the layout's own image stays.
    if (iconRes != -1) {
      rightIcon.setImageResource(iconRes);
    }
    ta.recycle();
  }

  public TextView getContentView() {
    return contentView;
  }

  public TextView getTitleView() {
    return titleView;
  }
}
