/*
 * Edits the sub14 idle-screen content. The user either types text, with an optional uploaded
 * background, or builds a grid of uploaded images. Each change is posted as a Bundle for the
 * preview, and the final state is saved through SubSettingVM. onViewCreated wires the listeners,
 * seeds the image adapter with the add-tile placeholder, registers the ViewModel observers and
 * only then starts the config load. The shared content object is the working copy: a load replaces
 * it, edits and uploads change it, and save() writes it into settingBO.sub14.idel. Three Rx
 * subscriptions carry the preview messages and are cancelled in onDestroyView.
 */
package com.youzan.retail.settings.ui;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.textwatcher.BaseWatcher;
import com.youzan.retail.common.image.ImagePickerActivity;
import com.youzan.retail.settings.BR;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.SubSettingBO;
import com.youzan.retail.settings.databinding.SettingSubFourteenIdelFragmentBinding;
import com.youzan.retail.settings.databinding.SettingSubIdelImageItemBinding;
import com.youzan.retail.settings.vm.SubSettingVM;
import com.youzan.retail.settings.vm.UploadVM;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Nav({"settings/setting_sub_fourteen_idel"})
public class SubFourteenIdelFragment extends AbsBarFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SubFourteenIdelFragment.class.getSimpleName();
    private SubSettingVM settingVM;
    // Last loaded setting tree. It stays null until a load with a non-null sub14 arrives, and in
    // that case save() builds a fresh one with SubSettingBO.buildSubBO().
    private SubSettingBO settingBO;
    private UploadVM uploadVM;
    private SettingSubFourteenIdelFragmentBinding binding;
    // Grid items are image URLs followed by one "IMAGE_UPLOAD_TYPE" placeholder, which is drawn as
    // the add tile. Every path that inserts uploads or rebuilds the list keeps that placeholder
    // last.
    private QuickBindingAdapter<String> imageAdapter;
    // Starts as an empty instance, so typing or a mode switch before the config arrives still has
    // somewhere to write. A successful load replaces it with the stored object.
    private SubSettingBO.SubContentBO content = new SubSettingBO.SubContentBO();
    // Pending preview messages are kept here so onDestroyView can cancel them. sendImages and
    // sendImageUrl both assign imageSubscription, so it holds only the latest of the two.
    private Subscription textSubscription;
    private Subscription imageSubscription;
    private Subscription typeSubscription;

    // Tells the preview about a switch between text and image mode. observeOn delivers the value
    // on the main thread, where the Bundle is posted.
    private void sendTypeChange(final int type) {
        typeSubscription = Observable.just(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                           @Override
                           public void call(Integer type) {
                               Bundle bundle = new Bundle();
                               bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                               bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                               // The preview fragments read this key with getInt and pass it to
                               // setType.
                               bundle.putInt("EXTRA_TYPE_RESULT", type);
                               postBundle(bundle);
                               Log.i(TAG, "sendTypeChange : type = " + type);
                           }
                       }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "sendTextValue : e = " + throwable.getMessage());
                            }
                        }
                );
    }

    // Called on every keystroke and from applyContent. An earlier call still waiting is cancelled
    // first, so when several edits land within the 5 ms timer only the last text is stored in
    // content, rebound and posted. A null text becomes an empty string in both places.
    private void sendTextValue(final CharSequence text) {
        if (textSubscription != null && !textSubscription.isUnsubscribed()) {
            textSubscription.unsubscribe();
        }
        // Observable.timer emits once after the delay on a background scheduler. observeOn moves
        // the callback to the main thread because it updates the binding.
        textSubscription = Observable.timer(5L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                           @Override
                           public void call(Long aLong) {
                               content.textContent = text == null ? "" : text.toString();
                               binding.setContent(content);
                               Bundle bundle = new Bundle();
                               bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                               bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                               bundle.putString("EXTRA_TEXT_RESULT", text == null ? "" : text.toString());
                               postBundle(bundle);
                               Log.i(TAG, "sendImageValue : text = " + (text == null ? "" : text.toString()));
                           }
                       }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "sendTextValue : e = " + throwable.getMessage());
                            }
                        }
                );
    }

    // Sends the image URL list to the preview under the list key. The callers strip the
    // placeholder before passing the list in.
    private void sendImages(final ArrayList<String> images) {
        imageSubscription = Observable.just(images)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<String>>() {
                           @Override
                           public void call(ArrayList<String> imgs) {
                               Bundle bundle = new Bundle();
                               bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                               bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                               bundle.putStringArrayList("KEY_EXTRA_IMAGE_LIST_RESULT", imgs);
                               postBundle(bundle);
                               Log.i(TAG, "sendImageValue : images = " + imgs);
                           }
                       }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "sendImageValue : e = " + throwable.getMessage());
                            }
                        }
                );
    }

    // Sends the text-mode background URL to the preview. The URL may be null when nothing has been
    // loaded or uploaded yet.
    private void sendImageUrl(final String url) {
        imageSubscription = Observable.just(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                           @Override
                           public void call(String url) {
                               Bundle bundle = new Bundle();
                               bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                               bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                               bundle.putString("EXTRA_IMAGE_RESULT", url);
                               postBundle(bundle);
                               Log.i(TAG, "sendImageValue : url = " + url);
                           }
                       }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "sendImageValue : e = " + throwable.getMessage());
                            }
                        }
                );
    }


    // Registers three observers tied to this fragment's lifecycle: config load, save result and
    // image upload. Each one hides the progress shown by fetchConfig, save or onActivityResult.
    // This must run after imageAdapter exists, because the load and upload callbacks use it.
    private void initViewModels() {
        settingVM = ViewModelProviders.of(this).get(SubSettingVM.class);
        settingVM.getSubSettingLiveData().observe(this, new android.arch.lifecycle.Observer<LiveResult<SubSettingBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<SubSettingBO> subSettingBOLiveResult) {
                hideProgress();
                if (subSettingBOLiveResult != null) {
                    if (subSettingBOLiveResult.getError() != null) {
                        Log.e(TAG, "Get sub config failed : error = " + subSettingBOLiveResult.getError());
                    } else {
                        // A result without sub14 is ignored. The fragment then keeps its empty
                        // working copy and the placeholder-only grid.
                        if (subSettingBOLiveResult.getValue() != null && subSettingBOLiveResult.getValue().sub14 != null) {
                            settingBO = subSettingBOLiveResult.getValue();
                            content = settingBO.sub14.idel;
                            binding.setContent(content);
                            // Stored images [a, b] become the grid [a, b, IMAGE_UPLOAD_TYPE]. With
                            // no stored images, the grid stays as seeded in onViewCreated.
                            if (content.images != null && !content.images.isEmpty()) {
                                List<String> items = new ArrayList<>(content.images);
                                items.add("IMAGE_UPLOAD_TYPE");
                                imageAdapter.setItems(items);
                                imageAdapter.notifyDataSetChanged();
                            }
                            // Pushes the loaded text, background and image list to the preview so
                            // it matches the stored config.
                            applyContent();
                        }
                    }
                }
            }
        });

        settingVM.getSaveResultLiveData().observe(this, new android.arch.lifecycle.Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> saveResult) {
                hideProgress();
                if (saveResult != null) {
                    if (saveResult.getError() != null) {
                        Log.e(TAG, "Save sub config failed : error = " + saveResult.getError());
                        ToastUtil.show(getContext(), "保存失败");
                    } else {
                        ToastUtil.show(getContext(), "已保存");
                        // Leaves this editor only after a successful save. On failure the user
                        // stays here with the edits intact.
                        removeSelf();
                    }
                }
            }
        });

        uploadVM = ViewModelProviders.of(this).get(UploadVM.class);
        uploadVM.getUploadResult().observe(this, new android.arch.lifecycle.Observer<LiveResult<String>>() {
            @Override
            public void onChanged(@Nullable LiveResult<String> uploadResult) {
                hideProgress();
                if (uploadResult != null) {
                    if (uploadResult.getError() != null) {
                        Log.e(TAG, "Upload image failed : error = " + uploadResult.getError());
                    } else {
                        // The current mode decides where an upload goes: in text mode it becomes
                        // the background, otherwise it joins the image grid.
                        if (binding.textRadio.isChecked()) {
                            content.background = uploadResult.getValue();
                            sendImageUrl(content.background);
                        } else {
                            // Inserting at count minus one places the new URL just before the
                            // placeholder, so [a, IMAGE_UPLOAD_TYPE] becomes [a, b,
                            // IMAGE_UPLOAD_TYPE] and the add tile stays last.
                            imageAdapter.insertItem(uploadResult.getValue(), imageAdapter.getItemCount() - 1);
                            imageAdapter.notifyDataSetChanged();
                            // The preview receives the grid contents without the placeholder.
                            List<String> list = new ArrayList<>();
                            for (String item : imageAdapter.getItems()) {
                                if (!TextUtils.equals("IMAGE_UPLOAD_TYPE", item)) {
                                    list.add(item);
                                }
                            }
                            sendImages((ArrayList<String>) list);
                        }
                        binding.setContent(content);
                    }
                }
            }
        });
    }

    // Replays all three content fields to the preview at once. It is used right after a config
    // load.
    private void applyContent() {
        sendTextValue(content.textContent);
        sendImageUrl(content.background);
        sendImages((ArrayList<String>) content.images);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_sub_fourteen_idel_fragment;
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater) {
        binding = SettingSubFourteenIdelFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Nullable
    @Override
    protected String getBackText() {
        return getString(R.string.setting_sub_main_title);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_sub_idel_title);
    }


    // The progress shown here is hidden by the config observer, whether the load succeeds or
    // fails.
    private void fetchConfig() {
        settingVM.loadSubSetting();
        showProgress();
    }

    // Opens the picker in landscape with a 1920 by 1080 aspect. Request code 272 must match the
    // case handled in onActivityResult.
    private void pickImage() {
        ImagePickerActivity.PickParamsHolder holder = new ImagePickerActivity.PickParamsHolder();
        holder.setXRatio(1920);
        holder.setYRatio(1080);
        holder.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ImagePickerActivity.startForFragment(this, holder, 272);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 272: {
                    // Only the first selected path is uploaded, and an empty or missing selection
                    // does nothing. The upload result arrives through the uploadVM observer.
                    List<String> urls = data.getStringArrayListExtra("selected_items");
                    if (urls == null || urls.isEmpty()) {
                        break;
                    }
                    Log.i(TAG, "onActivityResult url = " + urls.get(0));
                    showProgress();
                    uploadVM.uploadFile(urls.get(0));
                    break;
                }
            }
        }
    }

    // Before saving, only the field for the active mode is refreshed from the UI. The other mode's
    // field keeps what was loaded or last set, and editType was already set by onCheckedChanged.
    private void save() {
        showProgress();
        EasonPoint.track("settings.2nd_screen.14inch.ideal.save");
        if (settingBO == null) {
            settingBO = SubSettingBO.buildSubBO();
        }

        if (binding.textRadio.isChecked()) { //文字
            // Reads the EditText directly instead of the debounced copy in content, so a keystroke
            // still inside the 5 ms window is not lost.
            content.textContent = binding.textBinding.editText.getText().toString();
        } else {
            List<String> list = new ArrayList<>(imageAdapter.getItems());
            // Removes the placeholder from a copy of the adapter's list before saving, so the add
            // tile stays in the grid.
            list.remove("IMAGE_UPLOAD_TYPE");
            content.images = list;
        }
        // sub14 is used without a check here. The load observer only keeps a tree whose sub14 is
        // non-null.
        settingBO.sub14.idel = content;
        settingVM.saveSubSetting(settingBO);
    }

    // Only the text_type button is handled. Checked shows the text editor and hides the image
    // grid, unchecked does the reverse, and in both cases the new editType goes to the preview.
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.text_type) {
            binding.imageBinding.rootLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            binding.textBinding.container.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            content.editType = isChecked ? SubSettingBO.TEXT_CONTENT : SubSettingBO.IMAGE_CONTENT;
            sendTypeChange(content.editType);
        }
    }

    @Override
    public void onClick(View view) {
        // All three picker ids start the same pick. Whether the result becomes a background or a
        // grid image is decided later by the radio state.
        int id = view.getId();
        if (id == R.id.save) {
            save();
        } else if (id == R.id.image_upload || id == R.id.text_image_switch || id == R.id.btn_add_img) {
            pickImage();
        }
    }

    // Cancels pending preview messages so none of them runs against the binding after the view is
    // gone.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (textSubscription != null && !textSubscription.isUnsubscribed()) {
            textSubscription.unsubscribe();
        }
        if (imageSubscription != null && !imageSubscription.isUnsubscribed()) {
            imageSubscription.unsubscribe();
        }
        if (typeSubscription != null && !typeSubscription.isUnsubscribed()) {
            typeSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        binding.textRadio.setOnCheckedChangeListener(this);
        binding.textBinding.imageView.setOnClickListener(this);
        binding.textBinding.textView.setOnClickListener(this);
        binding.saveView.setOnClickListener(this);
        imageAdapter = new QuickBindingAdapter<String>(
                R.layout.setting_sub_idel_image_item, BR.item, new ArrayList<String>()) {

            @Override
            protected void bindItem(QuickBindingViewHolder<String> holder, final int position) {
                //最多显示6个
                 if (position >= 6) {
                     holder.getBinding().getRoot().setVisibility(View.GONE);
                } else {
                     holder.getBinding().getRoot().setVisibility(View.VISIBLE);
                     // The placeholder row binds as the add tile and opens the picker.
                     // executePendingBindings applies isUpload right away, because super.bindItem
                     // is not called for this row.
                     if (TextUtils.equals("IMAGE_UPLOAD_TYPE", imageAdapter.getItem(position))) {
                        holder.getBinding().setVariable(BR.isUpload, true);
                        holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickImage();
                            }
                        });
                        holder.getBinding().executePendingBindings();
                    } else {
                        holder.getBinding().setVariable(BR.isUpload, false);
                        ((SettingSubIdelImageItemBinding) holder.getBinding())
                                .badgeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removes the item at the position captured when this row was
                                // bound, then sends the remaining URLs, without the placeholder,
                                // to the preview. notifyDataSetChanged rebinds every row, which
                                // refreshes the positions the other badge listeners hold.
                                imageAdapter.removeItemAt(position);
                                imageAdapter.notifyDataSetChanged();
                                List<String> list = new ArrayList<>();
                                for (String item : imageAdapter.getItems()) {
                                    if (!TextUtils.equals("IMAGE_UPLOAD_TYPE", item)) {
                                        list.add(item);
                                    }
                                }
                                sendImages((ArrayList<String>) list);
                            }
                        });
                        super.bindItem(holder, position);
                    }
                }
            }
        };

        // Seeds the grid with only the add tile; it is last because the list is empty at this
        // point.
        imageAdapter.insertItem("IMAGE_UPLOAD_TYPE", 0);
        // Three columns, so the six visible tiles fill two rows.
        binding.imageBinding.listView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.imageBinding.listView.setAdapter(imageAdapter);

        binding.textBinding.editText.addTextChangedListener(new BaseWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every change goes through the debounced sendTextValue, which also writes the
                // text into content.
                sendTextValue(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Observers are registered before the load starts. The config observer relies on the
        // adapter and binding set up above.
        initViewModels();
        fetchConfig();
    }
}
