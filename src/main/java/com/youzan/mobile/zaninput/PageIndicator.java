package com.youzan.mobile.zaninput;

import android.support.v4.view.ViewPager;

/**
 * Registered as the pager's page listener. bindPager gives it the pager and the manager.
 */
interface PageIndicator extends ViewPager.OnPageChangeListener {

  void bindPager(ViewPager pager, EmotionManager emotionManager);

}
