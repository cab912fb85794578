/*
 * Builds a vertical list of title/content rows from code. Styling is read once in initAttributes,
 * which the constructors run, from XML attributes or resource defaults. addItem then creates one
 * horizontal row of two TextViews per call using those stored values, and clearItems empties the
 * list so it can be refilled.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class ItemsSection extends LinearLayout {
  private Context context;
  private int titleColor;
  /**
   * itemTextSize and itemSpace hold pixel values from getDimension, hence the COMPLEX_UNIT_PX
   * sizes and the int cast for the margin.
   */
  private float itemTextSize;
  private float itemSpace;
  private int titleWidth;
  /**
   * Only set from XML; with no attributes it stays false and content text starts at the left.
   */
  private boolean textRight;

  public ItemsSection(Context context) {
    this(context, null);
  }

  public ItemsSection(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    initAttributes(attrs);
  }

  public ItemsSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs);
  }

  /**
   * Without attributes the fields take the same resource defaults that the XML attributes fall
   * back to.
   */
  private void initAttributes(@Nullable AttributeSet attrs) {
    // Set before any row is added, so rows stack top to bottom.
    setOrientation(VERTICAL);

    if (attrs != null) {
      TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.ItemsSection);
      itemSpace = ta.getDimension(R.styleable.ItemsSection_item_space,
          context.getResources().getDimension(R.dimen.dp_5));
      itemTextSize = ta.getDimension(R.styleable.ItemsSection_item_size,
          context.getResources().getDimension(R.dimen.sp_16));
      titleWidth = (int) ta.getDimension(R.styleable.ItemsSection_title_width,
          getResources().getDimension(R.dimen.dp_100));
      titleColor = ta.getColor(R.styleable.ItemsSection_title_color,
          getResources().getColor(R.color.text_normal));
      textRight = ta.getBoolean(R.styleable.ItemsSection_text_right, false);

      ta.recycle();
    } else {
      itemSpace = getResources().getDimension(R.dimen.dp_5);
      itemTextSize = getResources().getDimension(R.dimen.sp_16);
      titleWidth = (int) getResources().getDimension(R.dimen.dp_100);
      titleColor = getResources().getColor(R.color.text_normal);
    }
  }

  public void clearItems() {
    removeAllViews();
  }

  public void addItem(String titleText, CharSequence contentText) {
    // Rows with an empty or null title or content are dropped without error.
    if (TextUtils.isEmpty(titleText) || TextUtils.isEmpty(contentText)) return;

    LinearLayout item = new LinearLayout(context);
    item.setGravity(15);
    item.setOrientation(LinearLayout.HORIZONTAL);

    TextView title = new TextView(context);
    title.setText(titleText);
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
    title.setTextColor(titleColor);
    // A minimum width, not a fixed one, lines up the content column across rows while still
    // letting a long title grow wider.
    title.setMinWidth(titleWidth);
    item.addView(title);

    TextView content = new TextView(context);
    if (textRight) {
      content.setGravity(Gravity.END);
    }
    content.setText(contentText);
    content.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
    // Content color is always the text_normal resource; the title_color attribute only affects
    // titles.
    content.setTextColor(context.getResources().getColor(R.color.text_normal));
    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    item.addView(content, lp);

    LayoutParams contentLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Only rows after the first get itemSpace above them: with the 5dp default the first row has
    // no margin and each later row sits 5dp below the previous one.
    if (getChildCount() > 0) {
      contentLP.topMargin = (int) itemSpace;
    }

    addView(item, contentLP);
  }
}
