/*
 * Auto-scrolling image carousel built on a ViewPager, with a row of dot indicators. The image list
 * and options are set first, and start() builds the pages, dots and timer from them; stop()
 * removes every pending slide. With two or more images, the page list gets a copy of the last
 * image at the front and a copy of the first at the end. When the pager goes idle on a copy, it
 * jumps without animation to the matching real page, so scrolling seems endless. A Handler reposts
 * slideRunnable every delay milliseconds, and page changes move the selected dot using the scale
 * animators.
 */
package com.youzan.retail.common.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youzan.retail.common.R;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

public class SliderView extends FrameLayout{
    public interface OnItemClickListener{

    }
    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private List<Uri> imageUris;
    private List<View> pageViews;
    /**
     * A selected flag for each dot, so the scale animators run only when a dot actually changes
     * state.
     */
    private SparseBooleanArray dotSelected;
    /**
     * Index into the padded page list; in loop mode, 1 is the first real image.
     */
    private int currentPosition;
    private int imageCount;
    /**
     * Dot size and gap in pixels. They are read when start() builds the dots, so set them before
     * start().
     */
    private int dotSize = 12;
    private int dotSpace = 12;
    @DrawableRes private int placeHolderRes;
    @DrawableRes private int failedHolderRes;
    /**
     * Set from imageCount in start(). It is then cleared while the user drags and set again when
     * scrolling settles or goes idle, which pauses auto-sliding during a drag.
     */
    private boolean loopEnabled;
    private Handler handler;
    /**
     * Milliseconds between automatic slides.
     */
    private int delay = 5000;
    private boolean started = false;

    private Animator selectAnimator;
    private Animator unselectAnimator;

    /**
     * Reposts itself each time, so it keeps ticking until stop() removes it. Example with
     * imageCount 3 (pages 0 to 4): currentPosition goes 1, 2, 3, 4, and 4 % 4 + 1 gives 1 again.
     * When page 4 is reached, the idle handler also jumps back to page 1. With looping off, only
     * the repost happens.
     */
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if(loopEnabled){
                currentPosition = currentPosition % (imageCount + 1) + 1;
                viewPager.setCurrentItem(currentPosition);
                handler.postDelayed(slideRunnable, delay);
            }else{
                handler.postDelayed(slideRunnable, delay);
            }
        }
    };


    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initAnimators();
        initImageList();
    }

    private void initImageList() {
        imageUris = new ArrayList<>();
    }

    private void initAnimators() {
        selectAnimator = AnimatorInflater.loadAnimator(context, R.animator.scale_to_large);
        unselectAnimator = AnimatorInflater.loadAnimator(context, R.animator.scale_to_small);
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.slider_layout,this,true);
        viewPager = (ViewPager) findViewById(R.id.vp_image_title);//用于添加图片的viewpager
        dotContainer = (LinearLayout) findViewById(R.id.ll_dot);//用于添加小点

    }

    /**
     * Expects imageCount to be at least 1, which start() ensures. Example: dotSize 12 and dotSpace
     * 12 give 12-pixel dots with a 6-pixel margin on each side, so neighbours sit 12 pixels apart.
     */
    private void initDots(){
        dotSelected = new SparseBooleanArray();
        dotContainer.removeAllViews();
        for(int i = 0; i < imageCount; i++){
            View v = new View(context);
            v.setBackgroundResource(R.drawable.dot_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSpace / 2;
            params.rightMargin = dotSpace / 2;
            params.topMargin = dotSpace / 2;
            params.bottomMargin = dotSpace / 2;
            dotContainer.addView(v, params);
            dotSelected.put(i, false);
        }

        dotContainer.getChildAt(0).setBackgroundResource(R.drawable.dot_selected);//设置第一个点为选中状态
        selectAnimator.setTarget(dotContainer.getChildAt(0));
        selectAnimator.start();
        dotSelected.put(0, true);//此时第一个点已被选中
    }

    /**
     * The started flag stops repeated start() calls from posting a second runnable; stop() resets
     * it.
     */
    private void startAutoSlide(){
        if(!started){
            handler = new Handler();
            handler.postDelayed(slideRunnable, delay);
            started = true;
        }

    }

    /**
     * Example in loop mode with images A, B, C: the pages are C, A, B, C, A, where the first and
     * last pages are the wrap-around copies.
     */
    private void setViewList(List<Uri> imageUris){
        if(pageViews == null){
            pageViews = new ArrayList<>();
        }else{
            pageViews.clear();
        }
        if(loopEnabled){
            for(int i = 0; i < imageCount + 2; i++){
                View view = LayoutInflater.from(context).inflate(R.layout.slider_item_layout, this, false);
                YzImgView imageView = (YzImgView) view.findViewById(R.id.iv_image);
                // A resource id of 0 means unset, so the view keeps its default holders.
                if(failedHolderRes > 0){
                    imageView.setBackgroundRes(failedHolderRes);
                }
                if(placeHolderRes > 0){
                    imageView.setPlaceholderResId(placeHolderRes);
                }
                if(i == 0){
                    imageView.setImageUri(imageUris.get(imageCount - 1));
                }else if(i == imageCount + 1){
                    imageView.setImageUri(imageUris.get(0));
                }else{
                    imageView.setImageUri(imageUris.get(i - 1));
                }
                pageViews.add(view);
            }
        }else{
            for(int i = 0; i < imageCount; i++){
                View view = LayoutInflater.from(context).inflate(R.layout.slider_item_layout, null);
                YzImgView imageView = (YzImgView) view.findViewById(R.id.iv_image);
                if(failedHolderRes > 0){
                    imageView.setBackgroundRes(failedHolderRes);
                }
                if(placeHolderRes > 0){
                    imageView.setPlaceholderResId(placeHolderRes);
                }
                imageView.setImageUri(imageUris.get(i));
                pageViews.add(view);
            }
        }

    }

    /**
     * Page 1 is shown first, which is the first real image in the looped list.
     */
    private void setViewPager(List<Uri> imageUris){
        setViewList(imageUris);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        //滑到第一页
        currentPosition = 1;
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page p lights dot p - 1. The copy pages 0 and imageCount + 1 match no dot, so
                // all dots are cleared until the idle jump lands on the real page.
                for(int i = 0; i < dotContainer.getChildCount(); i++){
                    if(i == position - 1){//只要当前页面是和小点对应的
                        dotContainer.getChildAt(i).setBackgroundResource(R.drawable.dot_selected);
                        if(!dotSelected.get(i)){//如果这个小点是未选中状态
                            selectAnimator.setTarget(dotContainer.getChildAt(i));
                            selectAnimator.start();
                            dotSelected.put(i, true);
                        }
                    }else{
                        //其他小点的状态全部重置为未选中
                        dotContainer.getChildAt(i).setBackgroundResource(R.drawable.dot_unselected);
                        if(dotSelected.get(i)){//如果这个小点之前是选中状态
                            unselectAnimator.setTarget(dotContainer.getChildAt(i));
                            unselectAnimator.start();
                            dotSelected.put(i, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Example with imageCount 3: going idle on page 0 jumps to page 3, and going
                    // idle on page 4 jumps to page 1, both without animation. currentPosition
                    // follows, so the next automatic slide continues from there.
                    case ViewPager.SCROLL_STATE_IDLE:
                        //空闲状态
                        if (viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(imageCount, false);
                        } else if (viewPager.getCurrentItem() == imageCount + 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        currentPosition = viewPager.getCurrentItem();
                        loopEnabled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //拖动状态
                        loopEnabled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        //滑动结束后开始自动轮播
                        loopEnabled = true;
                        break;
                }
            }
        });
    }

    /**
     * Does nothing for a null or empty list. One image turns looping off; two or more turn it on.
     */
    public void start(){
        context = getContext();
        if(imageUris != null && imageUris.size() > 0){
            imageCount = imageUris.size();
            loopEnabled = imageCount >= 2;
            setViewPager(imageUris);
            initDots();
            startAutoSlide();
        }
    }

    /**
     * Removes every pending callback on the handler, so automatic sliding stops until the next
     * start().
     */
    public void stop(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        started = false;
        // The context is cleared here; start() takes it again from the view.
        context = null;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void setDotSpace(int dotSpace) {
        this.dotSpace = dotSpace;
    }

    public void setFailedHolder(@DrawableRes int failedHolderRes) {
        this.failedHolderRes = failedHolderRes;
    }

    /**
     * Takes the list as given; changes reach the pager only on the next start().
     */
    public void setImageList(List<Uri> imageList) {
        this.imageUris = imageList;
    }

    public void setPlaceHolder(@DrawableRes int placeHolderRes) {
        this.placeHolderRes = placeHolderRes;
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Guards against positions past the current list, which can be shorter after start()
            // rebuilds it.
            if(position < pageViews.size()){
                container.removeView(pageViews.get(position));
            }
        }

        /**
         * ViewPager逐个按顺序加载每个view,在每个view初次显示前调用
         */
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }
    }

}
