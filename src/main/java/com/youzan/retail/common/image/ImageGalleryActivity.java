/*
 * Shows a full-screen pager of images. start packs the URL list and the first page index into the
 * intent. onCreate reads them back, builds one image view per page on demand and opens at that
 * index.
 */
package com.youzan.retail.common.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;

/**
 * Shows the given images one per page, starting at the given position.
 */
public class ImageGalleryActivity extends Activity {

    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Without a "urls" extra the pager shows no pages rather than failing.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                YzImgView image = new YzImgView(container.getContext());
                image.setImageUrl(urls.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page view the pager no longer keeps, so only pages near the current
                // one stay in the container.
                container.removeView((View) object);
            }
        });
        // The adapter is set first so the pager knows the page count when jumping; a missing
        // "position" extra starts at page 0.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
