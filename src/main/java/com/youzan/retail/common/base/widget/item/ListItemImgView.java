/*
 * Shows a title with an image on the right and an optional arrow. initView configures the row once
 * from XML; afterwards only the title and the image URL change.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.youzan.retail.common.R;
import com.youzan.yzimg.YzImgView;

public class ListItemImgView extends RelativeLayout {
  private TextView titleView;
  private YzImgView avatar;
  private String title;
  private ImageView arrow;

  public ListItemImgView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ListItemImgView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    inflate(context, R.layout.view_layout_img_list_item, this);
    titleView = (TextView) findViewById(R.id.view_list_item_img_title);
    avatar = (YzImgView) findViewById(R.id.view_list_item_img_avatar);
    arrow = (ImageView) findViewById(R.id.view_list_item_img_arrow);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ListItemImgView);
    title = ta.getString(R.styleable.ListItemImgView_imgItemTitle);
    boolean showArrow = ta.getBoolean(R.styleable.ListItemImgView_imgItemShowArrow, true);
    boolean asCircle = ta.getBoolean(R.styleable.ListItemImgView_imgItemAsCircle, false);
    // -1 marks an absent size or resource id; each such attribute is then skipped and the layout's
    // value stays.
    float iconSize = ta.getDimension(R.styleable.ListItemImgView_imgItemIconSize, -1);
    int resId = ta.getResourceId(R.styleable.ListItemImgView_imgItemImg, -1);
    int defaultResId = ta.getResourceId(R.styleable.ListItemImgView_imgItemDefaultImg, -1);
    int defaultTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_big);
    // The title always uses the text_size_big size in pixels; no attribute changes it.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    // With an explicit size the image is pinned to the right edge, centered vertically, given 10dp
    // on both sides, and made square: 48dp gives 48dp by 48dp. The existing params are edited and
    // set back, so other rules from the layout remain.
    if (iconSize != -1) {
      int margin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
      RelativeLayout.LayoutParams lp = (LayoutParams) avatar.getLayoutParams();
      lp.addRule(ALIGN_PARENT_RIGHT);
      lp.addRule(CENTER_VERTICAL);
      lp.setMargins(margin, 0, margin, 0);
      lp.width = (int) iconSize;
      lp.height = (int) iconSize;
      avatar.setLayoutParams(lp);
    }
    // The default image is registered through setFailureRes before any image is set.
    if (defaultResId != -1) {
      avatar.setFailureRes(defaultResId);
    }
    if (asCircle) {
      // Fresco's RoundingParams.asCircle clips the image to a circle through the drawee hierarchy.
      avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }
    if (resId != -1) {
      avatar.setImageRes(resId);
    }
    // The arrow shows unless imgItemShowArrow is false.
    arrow.setVisibility(showArrow ? VISIBLE : GONE);
    ta.recycle();
    int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);
    // 15dp horizontal and zero vertical padding replace any padding given in XML, and the white
    // background replaces any XML background.
    setPadding(padding, 0, padding, 0);
    setBackgroundDrawable(new ColorDrawable(Color.WHITE));
  }

  public String getTitle() {
    return titleView.getText().toString();
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    arrow.setVisibility(INVISIBLE);
  }

  public void setImg(String url) {
    avatar.setImageUrl(url);
  }

  public void setTitle(String title) {
    titleView.setVisibility(VISIBLE);
    titleView.setText(title);
  }
}
