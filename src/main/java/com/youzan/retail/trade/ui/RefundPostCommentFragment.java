/*
 * Lets the seller write a message about a refund, attach up to five pictures and send it. Pictures
 * come from ChoosePicActivity, appear as thumbnail rows inserted before the add button, and their
 * paths are kept in imagePaths in the same order. On send, local pictures are first uploaded
 * through QiNiu, and the returned remote paths go to RefundVM.sendSellerMessage as a JSON array.
 * When RefundVM.booleanResult reports true, the fragment removes itself and asks its parent,
 * through the parent's SharedVM, to show RefundConsultRecordFragment.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.youzan.imagepicker.choosepic.ChoosePicActivity;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.SharedVM;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.qiniu.QiNiu;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.vm.RefundVM;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;

public class RefundPostCommentFragment extends BaseFragment {

    @BindView(R2.id.input)
    EditText input;
    @BindView(R2.id.imgContainer)
    ViewGroup imgContainer;
    @BindView(R2.id.addImg)
    View addImg;
    private RefundVM viewModel;
    private String orderNum;
    private String refundId;
    private final int initialCount = 0;

    /**
     * Local picture URIs, in the same order as the thumbnail rows in imgContainer; its size sets
     * both the picker's limit and whether the add button is visible.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private final int maxImageCount = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund_post_comment;
    }

    private void onImagesSelected(List<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            addImageViews(paths);
        }
    }

    /**
     * The image list may be empty, which Gson writes as "[]". The account id is read from
     * RetailSettings at send time.
     */
    private void submitComment(List<String> paths) {
        long accountId = RetailSettings.getLong(RetailSettings.ACCOUNT_KEY);
        String content = input.getText().toString();
        String images = new Gson().toJson(paths);
        viewModel.sendSellerMessage(refundId, accountId, content, images);
    }

    private void addImageViews(List<String> paths) {
        for (String path : paths) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_refund_add_img, imgContainer, false);
            // Inserting at the add button's current index keeps the add button last and keeps the
            // thumbnails in selection order.
            imgContainer.addView(itemView, imgContainer.indexOfChild(addImg));
            imagePaths.add(path);
            itemView.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's child index doubles as the list index, which relies on thumbnail
                    // rows being the only children before addImg and matching imagePaths one to
                    // one.
                    int pos = imgContainer.indexOfChild(itemView);
                    imagePaths.remove(pos);
                    imgContainer.removeView(itemView);
                    // Any deletion drops the count below five, so the add button comes back.
                    addImg.setVisibility(View.VISIBLE);
                }
            });
            YzImgView imgView = (YzImgView) itemView.findViewById(R.id.img);
            imgView.setImageUrl(path);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Example: 3 existing pictures plus 2 new ones reach 5 and hide the add button.
        if (imagePaths.size() >= maxImageCount) {
            addImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onAddImgClick uses; a result without an intent is ignored.
        if (requestCode == 0 && data != null) {
            if (resultCode == ChoosePicActivity.RESULT_SELECTED_URIS) {
                onImagesSelected(data.getStringArrayListExtra("selected_pic_uris"));
            } else if (resultCode == ChoosePicActivity.RESULT_TAKE_PHOTO) {
                String photoPath = data.getStringExtra("take_photo_path");
                onImagesSelected(Arrays.asList("file://"+photoPath));

            } else if (resultCode == ChoosePicActivity.RESULT_SELECTED_URI) {
                String imgPath = data.getStringExtra("selected_pic_uri");
                onImagesSelected(Arrays.asList("file://"+imgPath));
            }
        }
    }

    @OnClick(R2.id.addImg)
    void onAddImgClick() {
        Intent intent = new Intent(getContext(), ChoosePicActivity.class);
        // The picker is allowed only the remaining slots; example: with 3 pictures attached it may
        // return at most 2.
        intent.putExtra("max_pic_num", maxImageCount - imagePaths.size());
        intent.putExtra("is_show_camera", true);
        intent.putExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        startActivityForResult(intent, 0);
    }

    @OnClick(R2.id.back)
    void onBackClick() {
        removeSelf();
    }

    @OnClick(R2.id.cancel)
    void onCancelClick() {
        removeSelf();
    }

    @OnClick(R2.id.comment)
    void onCommentClick() {
        // Text is required even when pictures are attached; the check is on the raw text, so
        // whitespace alone passes.
        if (input.getText().toString().isEmpty()) {
            ToastUtil.show(getContext(), R.string.trade_refund_add_address_tips);
            return;
        }
        // Without pictures nothing is uploaded and no progress is shown; the message is sent at
        // once.
        if (imagePaths.isEmpty()) {
            submitComment(new ArrayList<String>());
            return;
        }
        showProgress();
        String[] imgArray = new String[imagePaths.size()];
        imagePaths.toArray(imgArray);

        // Uploads every picture. onNext sends the message with the remote paths, and progress is
        // hidden from onCompleted, onError or the result observer.
        QiNiu qiNiu = new QiNiu(imgArray);
        qiNiu.uploadAll().subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgress();
                ToastUtil.show(BaseApp.get(), R.string.trade_refund_upload_image_failed);
            }

            @Override
            public void onNext(List<String> pathRemote) {
                submitComment(pathRemote);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNum = bundle.getString("order_num", "");
            refundId = bundle.getString("refund_id", "");
        }
        // Reacts to the outcome of sendSellerMessage: an error shows its message, true closes this
        // screen and routes the parent, and false or null leaves the screen open.
        viewModel = ViewModelProviders.of(this).get(RefundVM.class);
        viewModel.booleanResult.observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> booleanLiveResult) {
                if (booleanLiveResult != null) {
                    if (booleanLiveResult.getError() != null) {
                        ToastUtil.show(getContext(), booleanLiveResult.getError().getMessage());
                    } else {
                        Boolean value = booleanLiveResult.getValue();
                        if (value != null && value) {
                            removeSelf();
                        Fragment fragment = getParentFragment();
                        if (fragment != null) {
                            Bundle toDetail = new Bundle();
                            toDetail.putString("order_num", orderNum);
                            toDetail.putString("refund_id", refundId);
                            // No LAUNCH_MODE_EXTRA is set, so a RefundManagerFragment parent falls
                            // back to its default of 2.
                            toDetail.putString(RefundManagerFragment.ROUTER_EXTRA, RefundConsultRecordFragment.class.getName());
                            ViewModelProviders.of(fragment).get(SharedVM.class).getData().postValue(toDetail);
                        }
                        }
                    }
                }

                // Runs on every change, including null, so progress started for an upload is
                // cleared whatever the outcome.
                hideProgress();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView leftTitle = (TextView) view.findViewById(R.id.leftTitle);
        leftTitle.setText(R.string.trade_refund_consult_record);
        TextView mainTitle = (TextView) view.findViewById(R.id.mainTitle);
        mainTitle.setText(R.string.refund_post_comment_title);
    }
}
