/*
 * Shows a titled input row whose look and behavior come from XML attributes in initView and can be
 * changed later through setters. initView inflates the layout, reads every attribute with sentinel
 * defaults, then applies only those that were given, so the layout's own values stand otherwise.
 * Text, hint, input type, filters and focusability all act on the inner ExcludeEmojiEditText, and
 * getEditText exposes it for anything the setters don't cover.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.widget.ExcludeEmojiEditText;
import com.youzan.retail.common.base.widget.inputfilter.LengthOfMixStringFilter;

public class ListItemEditTextView extends RelativeLayout {
  /**
   * text, hint, title, editable, gravity and icon hold the values read from XML; later setter
   * calls change the views but not these fields.
   */
  private String text;
  private String hint;
  private String title;
  private boolean editable;
  private int gravity;
  private TextView titleView;
  private ExcludeEmojiEditText editText;
  private ImageView rightIcon;
  private Drawable icon;

  public ListItemEditTextView(Context context) {
    super(context);
    initView(context, null);
  }

  public ListItemEditTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ListItemEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    View.inflate(context, R.layout.view_layout_edit_list_item, this);
    setBackgroundResource(R.color.white);
    setFocusable(true);
    setFocusableInTouchMode(true);
    int horizontal_padding = getResources().getDimensionPixelSize(R.dimen.dp_15);
    titleView = (TextView) findViewById(R.id.view_list_item_text_title);
    editText = (ExcludeEmojiEditText) findViewById(R.id.edit_view_list_item);
    rightIcon = (ImageView) findViewById(R.id.right_icon_list_item);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ListItemEditTextView);
    title = ta.getString(R.styleable.ListItemEditTextView_editItemTitle);
    hint = ta.getString(R.styleable.ListItemEditTextView_editItemHint);
    text = ta.getString(R.styleable.ListItemEditTextView_editItemText);
    gravity = ta.getInt(R.styleable.ListItemEditTextView_editItemGravity, Gravity.END);
    icon = ta.getDrawable(R.styleable.ListItemEditTextView_editItemIcon);
    editable = ta.getBoolean(R.styleable.ListItemEditTextView_editItemEditable, true);
    // -1 for maxLength, textSize and contentSize means the attribute is absent; TYPE_NULL plays
    // that role for inputType, so the layout's input type is kept.
    int maxLength = ta.getInt(R.styleable.ListItemEditTextView_editItemMax, -1);
    boolean useMixStringFilter = ta.getBoolean(R.styleable.ListItemEditTextView_editItemMaxUseMixFilter, false);
    int inputType = ta.getInt(R.styleable.ListItemEditTextView_android_inputType, InputType.TYPE_NULL);
    int textSize = ta.getDimensionPixelSize(R.styleable.ListItemEditTextView_editItemTitleTextSize, -1);
    int contentSize = ta.getDimensionPixelSize(R.styleable.ListItemEditTextView_editItemContentTextSize, -1);
    int contentTextColor = ta.getColor(R.styleable.ListItemEditTextView_editItemContentTextColor, Color.BLACK);
    horizontal_padding = ta.getDimensionPixelSize(R.styleable.ListItemEditTextView_editItemHorizontalPadding,
        horizontal_padding);
    // A vertical padding of 0 means keep the padding already on the view: with 8dp given, top and
    // bottom become 8dp; with none, getPaddingTop and getPaddingBottom are reused. Horizontal
    // padding always replaces both sides and is 15dp unless editItemHorizontalPadding sets it.
    int vertical_padding = ta.getDimensionPixelSize(R.styleable.ListItemEditTextView_editItemVerticalPadding, 0);
    int defaultTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_big);
    if (textSize == -1) {
      textSize = defaultTextSize;
    }
    if (contentSize == -1) {
      contentSize = defaultTextSize;
    }
    // Sizes are raw pixels from getDimensionPixelSize, so they are applied in COMPLEX_UNIT_PX
    // rather than being scaled again.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);

    if (icon != null) {
      rightIcon.setImageDrawable(icon);
      rightIcon.setVisibility(View.VISIBLE);
    }
    if (inputType != InputType.TYPE_NULL) {
      editText.setInputType(inputType);
    }
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    if (!TextUtils.isEmpty(hint)) {
      editText.setHint(hint);
    }

    if (!TextUtils.isEmpty(text)) {
      editText.setText(text);
    }

    editText.setTextColor(contentTextColor);

    setPadding(horizontal_padding, vertical_padding != 0 ? vertical_padding : getPaddingTop(),
        horizontal_padding, vertical_padding != 0 ? vertical_padding : getPaddingBottom());

    setEditable(editable);

    editText.setGravity(gravity);

    // No filter is installed when editItemMax is absent, which leaves any filters already on the
    // EditText.
    if (maxLength != -1) {
      setMaxLength(maxLength, useMixStringFilter);
    }

    ta.recycle();
  }

  /**
   * setFilters swaps out the whole filter array, so any earlier filter on the EditText is dropped
   * and only this length limit stays. The plain LengthFilter counts chars, so 10 allows ten
   * characters; the mix filter measures length its own way.
   */
  public void setMaxLength(int maxLength, boolean useMixStringFilter) {
    InputFilter filter;
    if (useMixStringFilter) {
      filter = new LengthOfMixStringFilter(getContext(), maxLength);
    } else {
      filter = new InputFilter.LengthFilter(maxLength);
    }
    editText.setFilters(new InputFilter[] { filter });
  }

  /**
   * With isCursorLast the cursor moves past the last character: "abc" puts it at 3, while null or
   * empty text puts it at 0 without reading a length.
   */
  public void setTextWithCursor(String text, boolean isCursorLast) {
    editText.setText(text);
    if (isCursorLast) {
      editText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
    }
  }

  public EditText getEditText() {
    return editText;
  }

  public String getHint() {
    // Throws when no hint is set, since getHint then returns null.
    return editText.getHint().toString();
  }

  public int getInputType() {
    return editText.getInputType();
  }

  public ImageView getRightIcon() {
    return rightIcon;
  }

  public String getText() {
    return editText.getText().toString();
  }

  public String getTitle() {
    return titleView.getText().toString();
  }

  /**
   * Replaces the layout's own params for the input: it fills the width to the right of the title,
   * is centered vertically, and gets margin as its left gap.
   */
  public void setEditTextMargin(int margin) {
    RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.CENTER_VERTICAL);
    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    lp.addRule(RelativeLayout.RIGHT_OF, R.id.view_list_item_text_title);
    lp.leftMargin = margin;
    editText.setLayoutParams(lp);
  }

  /**
   * Only focus is toggled: a non-editable field still shows text, and setText still changes it,
   * but the user can't focus it to type.
   */
  public void setEditable(boolean editable) {
    editText.setFocusable(editable);
    editText.setFocusableInTouchMode(editable);
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    titleView.setEnabled(enabled);
    editText.setEnabled(enabled);
    rightIcon.setEnabled(enabled);
  }

  public void setHint(String hint) {
    editText.setHint(hint);
  }

  public void setInputType(int type) {
    editText.setInputType(type);
  }

  public void setRequireTitle(String title) {
    titleView.setText(StringUtil.markRequired(title));
  }


  /**
   * Leaves the cursor after the last character.
   */
  public void setText(String editValue) {
    setTextWithCursor(editValue, true);
    editText.setText(editValue);
    editText.setSelection(TextUtils.isEmpty(editValue) ? 0 : editValue.length());
  }

  /**
   * Takes a color resource id, not a color int, and resolves it here.
   */
  public void setTextColor(@ColorRes int colorRes) {
    editText.setTextColor(getResources().getColor(colorRes));
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

}
