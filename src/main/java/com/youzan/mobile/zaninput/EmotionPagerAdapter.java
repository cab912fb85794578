/*
 * Turns the pages that EmotionManager builds into ViewPager pages. The manager supplies the page
 * count and each page view, and this adapter adds those views to the container and removes them
 * again.
 */
package com.youzan.mobile.zaninput;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class EmotionPagerAdapter extends PagerAdapter {

  @NonNull
  private final Context context;

  @NonNull
  private final EmotionManager emotionManager;

  EmotionPagerAdapter(@NonNull Context context, @NonNull EmotionManager emotionManager) {
    this.context = context;
    this.emotionManager = emotionManager;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return emotionManager.getPageCount();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View child = emotionManager.instantiatePage(container, position);
    container.addView(child);
    return child;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself as the key, so an identity check is enough.
    return view == object;
  }

}
