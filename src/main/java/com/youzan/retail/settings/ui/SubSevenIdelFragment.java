/*
 * Edits the idle-screen content for the seven-inch secondary display: the user chooses text or an
 * uploaded image, each change goes to the preview, and the result is saved. onViewCreated wires
 * the listeners, binds the view models and starts loading the config. Once the config loads,
 * sub7.idel becomes subContent, the shared object that text edits, the radio toggle and image
 * uploads all change. Each change is posted as a bundle carrying the EXTRA_PREVIEW_RESULT key that
 * SubPreviewFragment checks before forwarding to its child. Saving writes subContent into
 * sub7.idel and removes this fragment on success, and onDestroyView cancels all three Rx
 * subscriptions.
 */
package com.youzan.retail.settings.ui;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.textwatcher.BaseWatcher;
import com.youzan.retail.common.image.ImagePickerActivity;
import com.youzan.retail.common.sub.SubSender;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.SubSettingBO;
import com.youzan.retail.settings.databinding.SettingSubSevenIdelFragmentBinding;
import com.youzan.retail.settings.vm.SubSettingVM;
import com.youzan.retail.settings.vm.UploadVM;
import com.youzan.router.annotation.Nav;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Nav
public class SubSevenIdelFragment extends AbsBarFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private static final String TAG = SubSevenIdelFragment.class.getSimpleName();

    /**
     * Held so that a newer text change can cancel a pending one, and so that onDestroyView can
     * cancel it.
     */
    private Subscription textSubscription;
    private Subscription imageSubscription;
    private Subscription typeSubscription;
    private SettingSubSevenIdelFragmentBinding binding;
    private SubSettingBO subSettingBO;
    /**
     * Starts as an empty object so that edits made before loading finishes have somewhere to go. A
     * successful load replaces it with the loaded sub7.idel.
     */
    private SubSettingBO.SubContentBO subContent = new SubSettingBO.SubContentBO();
    private SubSettingVM subSettingVM;
    private UploadVM uploadVM;


    /**
     * Waits 5 ms, then posts on the main thread a bundle whose type is TEXT_CONTENT or
     * IMAGE_CONTENT, as set in onCheckedChanged.
     */
    private void sendTypeChange(final int type) {
        typeSubscription = Observable.timer(5, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // 发送给预览
                    Bundle bundle = new Bundle();
                    bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                    bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                    bundle.putInt("EXTRA_TYPE_RESULT", type);
                    postBundle(bundle);
                    Log.i(TAG, "sendTypeChange : type = " + type);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e(TAG, "sendTypeChange : e = " + throwable.getMessage());
                }
            });
    }
    private void sendTextValue(final CharSequence text) {
        // Cancelling the pending timer means that of several changes within 5 ms only the last is
        // posted. For example, typing "a" then "ab" inside that window posts only "ab".
        if (textSubscription != null && !textSubscription.isUnsubscribed()) {
            textSubscription.unsubscribe();
        }
        textSubscription = Observable.timer(5, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // 发送给预览
                    subContent.textContent = text == null ? "" : text.toString();
                    // Rebinding refreshes the views that read subContent.
                    binding.setContentBO(subContent);
                    Bundle bundle = new Bundle();
                    bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                    bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                    bundle.putString("EXTRA_TEXT_RESULT", text == null ? "" : text.toString());
                    postBundle(bundle);
                    Log.i(TAG, "sendTextValue : text = " + (text == null ? "" : text.toString()));
                }
            }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "sendTextValue : e = " + throwable.getMessage());
            }
        });
    }
    private void sendImageValue(final String url) {
        if (imageSubscription != null && !imageSubscription.isUnsubscribed()) {
            imageSubscription.unsubscribe();
        }
        // Unlike text, the image is not delayed by a timer: just emits at once, and observeOn only
        // moves delivery onto the main thread.
        imageSubscription = Observable.just(url)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    // 发送给预览
                    Bundle bundle = new Bundle();
                    bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                    bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                    bundle.putString("EXTRA_IMAGE_RESULT", s);
                    Log.i(TAG, "sendTextValue : image = " + s);
                    postBundle(bundle);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e(TAG, "sendImageValue : e = " + throwable.getMessage());
                }
            });
    }
    private void bindViewModels() {
        subSettingVM = ViewModelProviders.of(this).get(SubSettingVM.class);
        subSettingVM.getSubSettingLiveData()
            .observe(this, new Observer<LiveResult<SubSettingBO>>() {
                @Override
                public void onChanged(@android.support.annotation.Nullable LiveResult<SubSettingBO> result) {
                    // Pairs with showProgress in loadSubConfig.
                    hideProgress();
                    if (result != null) {
                        if (result.getError() != null) {
                            Log.e(TAG, "Get sub config failed : error = " + result.getError());
                        } else if (result.getValue() != null && result.getValue().sub7 != null) {
                            subSettingBO = result.getValue();
                            // When idel is null, the default subContent is kept and still pushed
                            // below.
                            if (subSettingBO.sub7 != null && subSettingBO.sub7.idel != null) {
                                subContent = subSettingBO.sub7.idel;
                            }
                            binding.setContentBO(subContent);
                            // Sends the title, then pushes both text and image to the preview so
                            // that it matches the loaded config.
                            SubSender.sendTitle(subContent.textContent);
                            sendContent();
                        }
                    }
                }
            });
        subSettingVM.getSaveResultLiveData()
            .observe(this, new Observer<LiveResult<Boolean>>() {
                @Override
                public void onChanged(@android.support.annotation.Nullable LiveResult<Boolean> result) {
                    hideProgress();
                    if (result != null) {
                        if (result.getError() != null) {
                            Log.e(TAG, "Save sub config failed : error = " + result.getError());
                            // On failure the fragment stays open, so the user can try again.
                            ToastUtil.show(SubSevenIdelFragment.this.getContext(), "保存失败");
                        } else {
                            // On success the title is resent from the saved text and the editor
                            // closes.
                            SubSender.sendTitle(subContent.textContent);
                            ToastUtil.show(SubSevenIdelFragment.this.getContext(), "已保存");
                            removeSelf();
                        }
                    }
                }
            });

        uploadVM = ViewModelProviders.of(this).get(UploadVM.class);
        uploadVM.getUploadResult()
            .observe(this, new Observer<LiveResult<String>>() {
                @Override
                public void onChanged(@android.support.annotation.Nullable LiveResult<String> result) {
                    hideProgress();
                    if (result != null) {
                        if (result.getError() != null) {
                            Log.e(TAG, "Upload image failed : error = " + result.getError());
                        } else {
                            // The uploaded URL becomes the background, then it is shown locally
                            // and sent to the preview.
                            subContent.background = result.getValue();
                            binding.setContentBO(subContent);
                            sendImageValue(result.getValue());
                        }
                    }
                }
            });
    }
    /**
     * Text arrives at the preview 5 ms after the image, because only sendTextValue uses a timer.
     */
    private void sendContent() {
        sendTextValue(subContent.textContent);
        sendImageValue(subContent.background);
    }
    private void loadSubConfig() {
        subSettingVM.loadSubSetting();
        showProgress();
    }
    private void saveContent() {
        // The progress shown here is hidden by the save-result observer.
        showProgress();
        EasonPoint.track("settings.2nd_screen.7inch.save");
        // Without a loaded config, a default object from buildSubBO is saved, and the line below
        // requires its sub7 to be non-null.
        if (subSettingBO == null) {
            subSettingBO = SubSettingBO.buildSubBO();
        }
        // Reading the editor directly catches a keystroke whose 5 ms timer has not fired yet. In
        // image mode, textContent keeps its last value.
        if (binding.radioText.isChecked()) {
            subContent.textContent = binding.textEditor.getText().toString();
        }
        subSettingBO.sub7.idel = subContent;

        subSettingVM.saveSubSetting(subSettingBO);
    }
    private void pickImage() {
        ImagePickerActivity.PickParamsHolder intentBuilder = new ImagePickerActivity.PickParamsHolder();
        // The picker uses a 985:540 aspect ratio in landscape, and request code 257 is matched in
        // onActivityResult.
        intentBuilder.setXRatio(985);
        intentBuilder.setYRatio(540);
        intentBuilder.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ImagePickerActivity.startForFragment(this, intentBuilder, 257);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_sub_seven_idel_fragment;
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater) {
        binding = SettingSubSevenIdelFragmentBinding.inflate(inflater);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 257 is handled, and only the first picked item is
        // uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 257) {
            List<String> pickedItems = data.getStringArrayListExtra("selected_items");
            // An empty selection returns before showProgress, so no spinner is left showing.
            if (pickedItems == null || pickedItems.isEmpty()) {
                return;
            }
            Log.i(TAG, "onActivityResult url = " + pickedItems.get(0));
            showProgress();
            uploadVM.uploadFile(pickedItems.get(0));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only radio_text is registered, and its unchecked state means image mode. When it is
        // checked, the text container shows, the image container is GONE, and editType becomes
        // TEXT_CONTENT.
        if (buttonView.getId() == R.id.radio_text) {
            binding.imageEditContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            binding.textContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            subContent.editType = isChecked ? SubSettingBO.TEXT_CONTENT : SubSettingBO.IMAGE_CONTENT;
            sendTypeChange(subContent.editType);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save goes through saveContent, and either image control opens the picker.
        if (id == R.id.content_save) {
            saveContent();
        } else if (id == R.id.image_upload || id == R.id.image_switch) {
            pickImage();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels pending timers so that their callbacks do not run against a destroyed view.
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
        // Listeners are wired first. bindViewModels then runs before loadSubConfig, so
        // subSettingVM is set and observed before loading starts.
        binding.radioText.setOnCheckedChangeListener(this);
        binding.thumbnailView.setOnClickListener(this);
        binding.previewLabel.setOnClickListener(this);
        binding.contentSaveView.setOnClickListener(this);
        // Every text change goes through sendTextValue, which posts only the last change within 5
        // ms.
        binding.textEditor.addTextChangedListener(new BaseWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendTextValue(s);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        bindViewModels();

        loadSubConfig();
    }
}
