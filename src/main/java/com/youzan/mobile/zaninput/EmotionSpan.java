/*
 * Draws one emotion icon inline in text as a square drawable of a given pixel size. The drawable
 * is loaded from its resource id the first time the span asks for it.
 */
package com.youzan.mobile.zaninput;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.DynamicDrawableSpan;

class EmotionSpan extends DynamicDrawableSpan {

  private int size;
  private final int drawableId;
  private final Context context;
  private Drawable drawable;

  public EmotionSpan(Context context, int drawableId, int size) {
    this.context = context;
    this.drawableId = drawableId;
    this.size = size;
  }

  public void setSize(int size) {
    this.size = size;

    // Before the first load there is no drawable to resize, and getDrawable applies the stored
    // size at that point.
    if (drawable != null) {
      drawable.setBounds(0, 0, size, size);
    }
  }

  @Override public Drawable getDrawable() {
    if (drawable == null) {
      int size = this.size;

      drawable = ContextCompat.getDrawable(context, drawableId);
      drawable.setBounds(0, 0, size, size);
    }

    return drawable;
  }
}
