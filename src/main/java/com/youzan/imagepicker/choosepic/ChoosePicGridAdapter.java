/*
 * Backs a RecyclerView grid from which the user picks pictures, up to maxSelectCount of them. When
 * the take-photo cell is shown it sits at adapter position 0 and shifts every image down by one,
 * so binding subtracts one from the position before reading imageUris. Each image cell is sized as
 * a square from the screen width, loads its URI, and adds it to or removes it from selectedUris
 * when its sign is tapped, updating the check views in place and reporting the whole list. Taps on
 * the camera cell and on an image go to listeners, which must be set together with the image list
 * before binding.
 */
package com.youzan.imagepicker.choosepic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.youzan.imagepicker.ImagePickerUtil;
import com.youzan.imagepicker.R;
import com.youzan.yzimg.Listener;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

public class ChoosePicGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType; only the fact that they differ matters to
     * onCreateViewHolder and onBindViewHolder.
     */
    private final static int ITEM_VIEW_TYPE_TAKE_PHOTO = 0x01;
    private final static int ITEM_VIEW_TYPE_SHOW_IMAGE = 0x02;

    public interface OnTakePhotoItemClickListener {
        void onTakePhotoItemClicked();
    }

    public interface OnShowImageItemClickListener {
        void onShowImageItemClicked(List<String> imageUris, List<String> selectedUris, int position);
    }

    /**
     * Receives the adapter's own selectedUris list after each add or remove, not a copy.
     */
    public interface OnSelectedPicUrisChangedListener {
        void onSelectedPicUrisChanged(ArrayList<String> selectedUris);
    }

    private OnSelectedPicUrisChangedListener selectedPicUrisChangedListener;
    private OnShowImageItemClickListener showImageItemClickListener;
    private OnTakePhotoItemClickListener takePhotoItemClickListener;

    private Context context;

    /**
     * Cap on selections. A value of 1 hides the per-cell check sign; otherwise an add is refused
     * while selectedUris.size() is at or above it, so at the field's default of 0 no picture can
     * be added.
     */
    private int maxSelectCount;

    private int initialMaxCount = 100;

    /**
     * Held by reference: setSelectedUris callers and the change listener see the same list this
     * adapter mutates.
     */
    private ArrayList<String> selectedUris = new ArrayList<>();

    private boolean showTakePhoto = false; // 默认不显示拍照

    private List<String> imageUris;

    private int columnCount = 3; // 默认每行支持3个item

    public ChoosePicGridAdapter(Context context) {
        this.context = context;
    }

    public ChoosePicGridAdapter(Context context, boolean showTakePhoto, int columnCount) {
        this(context);

        this.showTakePhoto = showTakePhoto;
        this.columnCount = columnCount;
    }

    /**
     * Gives the camera cell the same square size as the image cells and forwards taps to
     * takePhotoItemClickListener.
     */
    private void bindTakePhotoViewHolder(TakePhotoViewHolder holder, final int itemSize) {
        holder.getContainer().getLayoutParams().width = itemSize;
        holder.getContainer().getLayoutParams().height = itemSize;
        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoItemClickListener.onTakePhotoItemClicked();
            }
        });
    }

    /**
     * Here position is the adapter position, so when the camera cell is shown it is one past the
     * index into imageUris.
     */
    private void bindShowImageViewHolder(final ShowImageViewHolder holder, final int position, final int itemSize) {
        holder.getContainer().getLayoutParams().width = itemSize;
        holder.getContainer().getLayoutParams().height = itemSize;

        holder.getImage().getLayoutParams().width = itemSize;
        holder.getImage().getLayoutParams().height = itemSize;

        // 展示图片
        String imageUri;
        // With the camera cell shown, adapter position 1 reads imageUris[0].
        if (showTakePhoto) {
            imageUri = imageUris.get(position - 1);
        } else {
            imageUri = imageUris.get(position);
        }

        // The image is requested at exactly the cell size, after the URI is passed through
        // ImagePickerUtil.toImageUrl; both load outcomes are ignored.
        holder.getImage().setSize(itemSize, itemSize).setImageUrlWithListener(ImagePickerUtil.toImageUrl(imageUri), new Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        holder.getImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter position unchanged, so when the camera cell is shown the
                // receiver has to subtract one to index imageUris.
                showImageItemClickListener.onShowImageItemClicked(imageUris, selectedUris, position);
            }
        });

        if (maxSelectCount == 1) {
            // 如果选择的最大个数是1，那么不需要显示选择图标
            holder.getSelectedSignContainer().setVisibility(View.GONE);
        } else {
            // Captured by the click listener so the toggle acts on the URI this cell was bound to.
            final String pathCopy = imageUri;

            // Both the check icon and the selected mark are set at bind time from the current
            // selection.
            holder.getSelectedSign().setBackgroundResource(isSelected(imageUri) ? R.mipmap.grid_checked : R.mipmap.grid_unchecked);
            holder.getSelectedMark().setVisibility(isSelected(imageUri) ? View.VISIBLE : View.GONE);
            // The toggle updates the check views directly instead of rebinding; the bind-time
            // setup above restores them when the holder is recycled.
            holder.getSelectedSignContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isSelected(pathCopy)) {
                        holder.getSelectedSign().setBackgroundResource(R.mipmap.grid_unchecked);
                        holder.getSelectedMark().setVisibility(View.GONE);
                        selectedUris.remove(pathCopy);
                        selectedPicUrisChangedListener.onSelectedPicUrisChanged(selectedUris);
                    } else {
                        // With a cap of 9 and 9 already selected, the tap only shows the toast and
                        // leaves the views and the list unchanged.
                        if (maxSelectCount <= selectedUris.size()) {
                            Toast.makeText(context, String.format(context.getString(R.string.max_pic_num_over_msg), maxSelectCount), Toast.LENGTH_SHORT).show();
                        } else {
                            holder.getSelectedSign().setBackgroundResource(R.mipmap.grid_checked);
                            holder.getSelectedMark().setVisibility(View.VISIBLE);
                            // Reached only when pathCopy is not already selected, so taps never
                            // insert duplicates.
                            selectedUris.add(pathCopy);
                            selectedPicUrisChangedListener.onSelectedPicUrisChanged(selectedUris);
                        }
                    }
                }
            });
        }
    }

    /**
     * Linear scan using equals, so the cost grows with the size of the selection.
     */
    private boolean isSelected(String path) {
        boolean ret = false;
        for (int i = 0; i < selectedUris.size(); i++) {
            if (selectedUris.get(i).equals(path)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setSelectedPicUrisChangedListener(OnSelectedPicUrisChangedListener listener) {
        this.selectedPicUrisChangedListener = listener;
    }

    public void setShowImageItemClickListener(OnShowImageItemClickListener listener) {
        this.showImageItemClickListener = listener;
    }

    public void setTakePhotoItemClickListener(OnTakePhotoItemClickListener listener) {
        this.takePhotoItemClickListener = listener;
    }

    /**
     * Keeps the caller's list instead of copying it; later toggles mutate that same list.
     */
    public void setSelectedUris(ArrayList<String> selectedUris) {
        this.selectedUris = selectedUris;
    }

    /**
     * Must be set before the RecyclerView asks for getItemCount, which reads its size.
     */
    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    /**
     * Only stores the flag. The item count and the position offset both change, and no notify call
     * is made here, so the caller has to refresh the list.
     */
    public void setShowTakePhoto(boolean showTakePhoto) {
        if (this.showTakePhoto != showTakePhoto) {
            this.showTakePhoto = showTakePhoto;
        }
    }

    public boolean isShowTakePhoto() {
        return this.showTakePhoto;
    }

    @Override
    public int getItemCount() {
        // The camera cell adds one slot: 12 images with it shown give 13 items.
        return showTakePhoto ? imageUris.size() + 1 : imageUris.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (showTakePhoto && position == 0) ? ITEM_VIEW_TYPE_TAKE_PHOTO : ITEM_VIEW_TYPE_SHOW_IMAGE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Square side = (screen width − 2 × column spacing) / columnCount, truncated; e.g. a
        // 1080px width, 8px spacing and 3 columns give (1080 − 16) / 3 = 354. It is recomputed on
        // every bind.
        final int itemSize = (int) ((context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.pic_grid_column_spacing) * 2) / columnCount);

        // The holder's type is the one getItemViewType returned for this position, so each cast
        // matches the class onCreateViewHolder built.
        switch (holder.getItemViewType()) {
        case ITEM_VIEW_TYPE_TAKE_PHOTO:
            bindTakePhotoViewHolder((TakePhotoViewHolder) holder, itemSize);
            break;
        case ITEM_VIEW_TYPE_SHOW_IMAGE:
            bindShowImageViewHolder((ShowImageViewHolder) holder, position, itemSize);
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (ITEM_VIEW_TYPE_TAKE_PHOTO == viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself; parent is
            // still passed so the XML layout params apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_grid_take_photo_item, parent, false);
            holder = new TakePhotoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_grid_show_image_item, parent, false);
            holder = new ShowImageViewHolder(view);
        }

        return holder;
    }

    private static class TakePhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        private final FrameLayout container;

        public TakePhotoViewHolder(View itemView) {
            super(itemView);

            this.image = (ImageView) itemView.findViewById(R.id.pic_grid_take_photo_item_image);
            this.container = (FrameLayout) itemView.findViewById(R.id.pic_grid_take_photo_item_container);
        }

        public FrameLayout getContainer() {
            return container;
        }

    }

    private static class ShowImageViewHolder extends RecyclerView.ViewHolder {
        private final YzImgView image;

        private final ImageView selectedMark;

        private final ImageView selectedSign;

        private final RelativeLayout selectedSignContainer;

        private final RelativeLayout container;

        public ShowImageViewHolder(View itemView) {
            super(itemView);

            this.image = (YzImgView) itemView.findViewById(R.id.pic_grid_item_image);
            this.selectedMark = (ImageView) itemView.findViewById(R.id.pic_grid_item_image_selected_mark);
            this.selectedSign = (ImageView) itemView.findViewById(R.id.pic_grid_item_image_selected_sign);
            this.selectedSignContainer = (RelativeLayout) itemView.findViewById(R.id.pic_grid_item_image_selected_sign_container);
            this.container = (RelativeLayout) itemView.findViewById(R.id.pir_grid_show_image_item_container);
        }

        public YzImgView getImage() {
            return image;
        }

        public ImageView getSelectedMark() {
            return selectedMark;
        }

        public ImageView getSelectedSign() {
            return selectedSign;
        }

        public RelativeLayout getSelectedSignContainer() {
            return selectedSignContainer;
        }

        public RelativeLayout getContainer() {
            return container;
        }

    }

}
