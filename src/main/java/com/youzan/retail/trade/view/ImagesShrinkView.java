/*
 * A horizontal image strip that starts collapsed to a few thumbnails, the last one carrying a
 * "more" control and the total count. It expands in place to every image, with a put-away control
 * that collapses it again. setImages converts URLs to ImageBO entries and sets the counts.
 * showImages and the "more" handler both rewrite displayImages, the list the adapter is bound to,
 * then resize the strip to a multiple of a 95 dp item width.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.trade.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.yzimg.YzImgView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ImagesShrinkView extends RelativeLayout {

    private Context context;
    private TitanRecyclerView recyclerView;
    private TextView putAwayView;
    private QuickAdapter<ImageBO> imageAdapter;
    /**
     * Bound to the adapter, so it is cleared and refilled rather than reassigned.
     */
    private List<ImageBO> displayImages               = new ArrayList<>();
    private List<ImageBO> allImages                   = new ArrayList<>();
    /**
     * Number of item widths the expanded strip shows; setImages caps it at the image count.
     */
    private int           maxShownCount               = 3;
    private int           visibleCount                = 1;

    public static class ImageBO {

        public String  url;
        /**
         * Marks the collapsed strip's last thumbnail, which gets the "more" control and the total
         * count; entries from toImageBOs start false.
         */
        public boolean showMore;

    }


    public ImagesShrinkView(Context context) {
        super(context);
        initView(context, null);
    }

    public ImagesShrinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ImagesShrinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private List<ImageBO> toImageBOs(List<String> images) {
        List<ImageBO> imageBOs = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageBO imageBO = new ImageBO();
            imageBO.url = images.get(i);
            imageBO.showMore = false;
            imageBOs.add(imageBO);
        }
        return imageBOs;
    }

    /**
     * The strip is 95 dp tall and 95 dp wide per item, so a count of 2 gives 190 dp.
     */
    private void setRecyclerWidth(double count) {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = DensityUtil.dpToPx(context, 95.0);
        layoutParams.width = calcItemWidth(count);
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * The width follows the requested count, not how many images were kept. An empty result
     * returns early and leaves whatever was displayed before.
     */
    private void showImages(List<ImageBO> allImage, int visibleCount) {
        List<ImageBO> visibleImages = truncateImages(allImage, visibleCount);
        int totalcount = visibleImages.size();
        if (totalcount < 1) {
            return;
        }
        if (null == imageAdapter) {
            return;
        }
        displayImages.clear();
        displayImages.addAll(visibleImages);
        imageAdapter.notifyDataSetChanged();
        setRecyclerWidth(visibleCount);
    }

    private int calcItemWidth(final double showItemCount) {
        return DensityUtil.dpToPx(context, 95.0 * showItemCount);
    }

    /**
     * A single image comes back as a one-item view of the input, never flagged. Otherwise the
     * first maxCount images are copied and only index maxCount - 1 is flagged. For example, 5
     * images with maxCount 2 give [0, 1*], 2 images with maxCount 2 also give [0, 1*], and 2
     * images with maxCount 3 give [0, 1] with no flag. Copying keeps the flag off the entries in
     * allImages.
     */
    private List<ImageBO> truncateImages(List<ImageBO> allImages, int maxCount) {
        List<ImageBO> visibleImageLst = new ArrayList<>();
        if (allImages.size() == 1) {
            visibleImageLst = allImages.subList(0, 1);
        } else {
            int i = 0;
            while (i < allImages.size() && i <= (maxCount - 1)) {
                ImageBO imageBO = new ImageBO();
                imageBO.url = allImages.get(i).url;
                if (maxCount - 1 == i) {
                    imageBO.showMore = true;
                } else {
                    imageBO.showMore = false;
                }
                visibleImageLst.add(imageBO);
                i++;
            }
        }
        return visibleImageLst;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the tapped position in the displayed list, which is the collapsed or expanded list
     * depending on the current state.
     */
    public OnItemClickListener itemClickListener;

    private void setOnItemListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void initView(Context context, AttributeSet attributeSet) {
        this.context = context;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.view_layout_image_shrink, this, true);
        recyclerView = (TitanRecyclerView) contentView.findViewById(R.id.shrink_recyclerview);
        putAwayView = (TextView) contentView.findViewById(R.id.shrink_put_away);
        putAwayView.setVisibility(GONE);
        putAwayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing reuses the visibleCount from the last setImages call.
                if (null != allImages) {
                    putAwayView.setVisibility(GONE);
                    showImages(allImages, visibleCount);
                }
            }
        });
        imageAdapter = new QuickAdapter<ImageBO>(R.layout.view_layout_image_shrink_item, displayImages) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, final ImageBO item) {
                super.onBindItem(holder, position, item);
                TextView mTvShowMore = (TextView) holder.findView(R.id.shrink_more);
                YzImgView mIvImg = (YzImgView) holder.findView(R.id.shrink_image);
                TextView textView = (TextView) holder.findView(R.id.shrink_count);
                mIvImg.setImageUrl(item.url);
                if (item.showMore) {
                    mTvShowMore.setVisibility(VISIBLE);
                    textView.setVisibility(VISIBLE);
                    // The count shown is the total number of images, not just the hidden ones.
                    textView.setText(String.format(ImagesShrinkView.this.context.getString(R.string.trade_images_count_format), String.valueOf(allImages.size())));
                } else {
                    textView.setVisibility(GONE);
                    mTvShowMore.setVisibility(GONE);
                }
                mTvShowMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //全部图片展示
                        displayImages.clear();
                        displayImages.addAll(allImages);
                        imageAdapter.notifyDataSetChanged();
                        putAwayView.setVisibility(VISIBLE);
                        // With more images than maxShownCount, the width is maxShownCount + 0.5
                        // items (3 gives 3.5 × 95 = 332.5 dp), so half an item peeks out;
                        // otherwise exactly maxShownCount items fit. Expanded entries come from
                        // allImages, which are all unflagged, so no "more" control appears.
                        final double showItemCount;
                        if (displayImages.size() > maxShownCount) {
                            showItemCount = new BigDecimal(String.valueOf(maxShownCount)).add(new BigDecimal("0.5")).doubleValue();
                        } else {
                            showItemCount = maxShownCount;
                        }
                        setRecyclerWidth(showItemCount);
                    }
                });
            }
        };
        recyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        recyclerView.setHasMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * @param images       全部图片
     * @param visibleCount 显示张数
     */
    public void setImages(List<String> images, int visibleCount, int maxCount) {
        // maxShownCount becomes the smaller of the image count and maxCount: 2 images with
        // maxCount 3 give 2, and 5 images give 3.
        if (images.size() < maxCount) {
            maxShownCount = images.size();
        } else if (images.size() >= maxCount) {
            maxShownCount = maxCount;
        }

        this.visibleCount = visibleCount;
        allImages = toImageBOs(images);
        showImages(allImages, visibleCount);
    }


}
