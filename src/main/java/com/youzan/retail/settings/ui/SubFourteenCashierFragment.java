/*
 * Edits cashier content in one of two modes, text or images, and pushes each change out as a
 * preview bundle while the user edits. On view creation it wires listeners and builds a
 * three-column image grid whose last entry is the placeholder string IMAGE_UPLOAD_TYPE, shown as
 * the add tile. It then registers the ViewModel observers before asking SubSettingVM to load the
 * saved config. Loaded config, picker results uploaded through UploadVM, text input and radio
 * toggles all flow into the shared contentBO and out through the send methods, and each send posts
 * a Bundle addressed to settings/setting_sub_main_list. Saving copies the active mode's input into
 * contentBO, attaches it to the loaded or default SubSettingBO and, on success, removes the
 * fragment.
 */
package com.youzan.retail.settings.ui;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.ObservableField;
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
import com.youzan.retail.settings.databinding.SettingSubCashierImgItemBinding;
import com.youzan.retail.settings.databinding.SettingSubFourteenCashierFragmentBinding;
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

@Nav
public class SubFourteenCashierFragment extends AbsBarFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = SubFourteenCashierFragment.class.getSimpleName();

    private SettingSubFourteenCashierFragmentBinding binding;
    private SubSettingVM subSettingVM;
    private UploadVM uploadVM;
    private QuickBindingAdapter<String> imageAdapter;
    /**
     * Holds the pending debounced text send; sendTextValue cancels it before scheduling a new one,
     * and onDestroyView cancels it too.
     */
    private Subscription textSubscription;
    /**
     * Shared by sendImageList and sendImageValue; each call replaces the reference held here.
     */
    private Subscription imageSubscription;
    private Subscription typeSubscription;
    private ObservableField<SubSettingBO> subSettingField = new ObservableField<>();
    /**
     * Full config from the last successful load, null until then; saveSubConfig falls back to
     * SubSettingBO.buildSubBO() while it is null.
     */
    private SubSettingBO subSettingBO;
    /**
     * Cashier content being edited, shared by every handler. It starts as an empty object so edits
     * made before the load finishes have a target, and a successful load replaces it with the
     * loaded sub14.cashier instance.
     */
    private SubSettingBO.SubContentBO contentBO = new SubSettingBO.SubContentBO();

    /**
     * Posts the edit type chosen in onCheckedChanged as EXTRA_TYPE_RESULT; observeOn hands the
     * value to the main thread before postBundle runs.
     */
    private void sendTypeChange(final int type) {
        typeSubscription = Observable.just(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                        bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                        bundle.putInt("EXTRA_TYPE_RESULT", integer);
                        postBundle(bundle);
                        Log.i(TAG, "sendTypeChange : type = " + integer);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(TAG, "sendTextValue : e = " + e.getMessage());
                    }
                });
    }

    /**
     * Debounces text: each call cancels the pending timer and starts a 5 ms one, so keystrokes
     * that arrive within 5 ms of each other produce one send carrying the last text. When the
     * timer fires, the text is stored in contentBO, rebound and posted as EXTRA_TEXT_RESULT, with
     * null text sent as an empty string.
     */
    private void sendTextValue(final CharSequence text) {
        // Drop the pending update so only the latest text is sent
        if (textSubscription != null && !textSubscription.isUnsubscribed()) {
            textSubscription.unsubscribe();
        }
        // The RxJava timer fires off the main thread, so observeOn is needed before the callback
        // touches binding.
        textSubscription = Observable.timer(5L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        contentBO.textContent = text == null ? "" : text.toString();
                        binding.setContent(contentBO);

                        Bundle bundle = new Bundle();
                        bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                        bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                        bundle.putString("EXTRA_TEXT_RESULT", text == null ? "" : text.toString());
                        postBundle(bundle);
                        Log.i(TAG, "sendTextValue : text = " + (text == null ? "" : text.toString()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(TAG, "sendTextValue : e = " + e.getMessage());
                    }
                });
    }

    /**
     * Posts the image list under KEY_EXTRA_IMAGE_LIST_RESULT on the main thread; callers pass only
     * real images, with the placeholder already filtered out.
     */
    private void sendImageList(final ArrayList<String> imgList) {
        imageSubscription = Observable.just(imgList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> images) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                        bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                        bundle.putStringArrayList("KEY_EXTRA_IMAGE_LIST_RESULT", images);
                        postBundle(bundle);
                        Log.i(TAG, "sendImageValue : images = " + images);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(TAG, "sendImageValue : e = " + e.getMessage());
                    }
                });
    }

    /**
     * Posts a single URL as EXTRA_IMAGE_RESULT, which is the text mode's background image, both
     * after an upload and from refreshPreview.
     */
    private void sendImageValue(final String url) {
        imageSubscription = Observable.just(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String images) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TO_LIST_DATA", "settings/setting_sub_main_list");
                        bundle.putString("EXTRA_PREVIEW_RESULT", "EXTRA_PREVIEW_RESULT");
                        bundle.putString("EXTRA_IMAGE_RESULT", images);
                        postBundle(bundle);
                        Log.i(TAG, "sendImageValue : images = " + images);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(TAG, "sendImageValue : e = " + e.getMessage());
                    }
                });
    }

    /**
     * Registers three observers tied to this fragment's lifecycle. Each one hides the progress
     * shown by its request before reading the result, so the spinner also clears on error. The
     * callbacks use binding and imageAdapter, which must be set before this runs.
     */
    private void observeViewModels() {
        subSettingVM = ViewModelProviders.of(this).get(SubSettingVM.class);
        subSettingVM.getSubSettingLiveData().observe(this, new Observer<LiveResult<SubSettingBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<SubSettingBO> subSettingBOLiveResult) {
                hideProgress();
                // A null result is ignored, and an error is only logged, leaving the current
                // content in place.
                if (subSettingBOLiveResult != null) {
                    if (subSettingBOLiveResult.getError() != null) {
                        Log.e(TAG, "Get sub config failed : error = " + subSettingBOLiveResult.getError());
                    }
                    else if (subSettingBOLiveResult.getValue() != null && subSettingBOLiveResult.getValue().sub14 != null) {
                        subSettingBO = subSettingBOLiveResult.getValue();
                        // contentBO now is the loaded object itself, so later edits change
                        // subSettingBO.sub14.cashier in place.
                        contentBO = subSettingBO.sub14.cashier;
                        binding.setContent(contentBO);
                        // Loaded images are copied and the placeholder is appended so the add tile
                        // stays last; for example, [a, b] becomes [a, b, IMAGE_UPLOAD_TYPE]. With
                        // no loaded images, the adapter keeps the lone placeholder seeded in
                        // onViewCreated.
                        if (contentBO.images != null && !contentBO.images.isEmpty()) {
                            List<String> items = new ArrayList<>(contentBO.images);
                            items.add("IMAGE_UPLOAD_TYPE");
                            imageAdapter.setItems(items);
                            imageAdapter.notifyDataSetChanged();
                        }
                        // Sends the loaded text, background and image list so the preview matches
                        // the stored config.
                        refreshPreview();
                    }
                }
            }
        });
        // On a save error, a failure toast is shown and the screen stays open; on success, a
        // confirmation toast is shown and removeSelf closes the fragment.
        subSettingVM.getSaveResultLiveData().observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> booleanLiveResult) {
                hideProgress();
                if (booleanLiveResult != null) {
                    if (booleanLiveResult.getError() != null) {
                        Log.e(TAG, "Save sub config failed : error = " + booleanLiveResult.getError());
                        ToastUtil.show(getContext(), "保存失败");
                    }
                    else {
                        ToastUtil.show(getContext(), "已保存");
                        removeSelf();
                    }
                }
            }
        });
        uploadVM = ViewModelProviders.of(this).get(UploadVM.class);
        uploadVM.getUploadResult().observe(this, new Observer<LiveResult<String>>() {
            @Override
            public void onChanged(@Nullable LiveResult<String> stringLiveResult) {
                hideProgress();
                if (stringLiveResult != null) {
                    if (stringLiveResult.getError() != null) {
                        Log.e(TAG, "Upload image failed : error = " + stringLiveResult.getError());
                    }
                    else {
                        // The active mode decides where the uploaded URL goes: with the text radio
                        // checked, it becomes the background; otherwise it joins the grid.
                        if (binding.textRadio.isChecked()) {
                            String result = stringLiveResult.getValue();
                            contentBO.background = result;
                            sendImageValue(result);
                        }
                        else {
                            // Insert before the trailing upload placeholder
                            imageAdapter.insertItem(stringLiveResult.getValue(), imageAdapter.getItemCount() - 1);
                            // For example, with items [a, IMAGE_UPLOAD_TYPE] the count is 2, so
                            // the URL goes in at index 1 and the list becomes [a, url,
                            // IMAGE_UPLOAD_TYPE].
                            imageAdapter.notifyDataSetChanged();
                            // The placeholder is filtered out before posting, so [a, url,
                            // IMAGE_UPLOAD_TYPE] is posted as [a, url].
                            List<String> imageList = new ArrayList<>();
                            for (String str : imageAdapter.getItems()) {
                                if (!TextUtils.equals("IMAGE_UPLOAD_TYPE", str)) {
                                    imageList.add(str);
                                }
                            }
                            sendImageList((ArrayList<String>) imageList);
                        }
                        // Rebinds in both modes, although only the text branch changed contentBO.
                        binding.setContent(contentBO);
                    }
                }
            }
        });
    }

    /**
     * Re-sends all three parts of contentBO. The text goes through the 5 ms debounce, so it can be
     * posted after the background and the list even though it is requested first.
     */
    private void refreshPreview() {
        sendTextValue(contentBO.textContent);
        sendImageValue(contentBO.background);
        sendImageList((ArrayList<String>) contentBO.images);
    }

    /**
     * Shows progress until the getSubSettingLiveData observer hides it.
     */
    private void loadSubConfig() {
        subSettingVM.loadSubSetting();
        showProgress();
    }

    /**
     * Opens the picker in landscape with a 1186 by 1080 ratio; onActivityResult matches request
     * code 272 to pick up the chosen file.
     */
    private void openImagePicker() {
        ImagePickerActivity.PickParamsHolder params = new ImagePickerActivity.PickParamsHolder();
        params.setXRatio(1186);
        params.setYRatio(1080);
        params.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ImagePickerActivity.startForFragment(this, params, 272);
    }

    /**
     * Collects the active mode's input into contentBO and hands the full config to SubSettingVM;
     * progress stays on screen until the save observer reports.
     */
    private void saveSubConfig() {
        EasonPoint.track("settings.2nd_screen.14inch.sale.save");
        // Without a successful load, the save starts from a default config built by
        // SubSettingBO.buildSubBO().
        if (subSettingBO == null) {
            subSettingBO = SubSettingBO.buildSubBO();
        }
        // Only the active mode's field is refreshed; the other mode's data in contentBO is saved
        // as it stands.
        if (binding.textRadio.isChecked()) {
            contentBO.textContent = binding.textBinding.textInput.getText().toString();
        }
        else {
            // A copy of the list drops one placeholder entry, so contentBO.images keeps only real
            // images and the grid keeps its add tile.
            List<String> copyList = new ArrayList<>(imageAdapter.getItems());
            copyList.remove("IMAGE_UPLOAD_TYPE");
            contentBO.images = copyList;
        }
        // This assignment matters when subSettingBO came from buildSubBO; after a load, contentBO
        // is already this same object.
        subSettingBO.sub14.cashier = contentBO;
        showProgress();
        subSettingVM.saveSubSetting(subSettingBO);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_sub_fourteen_cashier_fragment;
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Keeps the binding, which every other method reads; it inflates the same layout that
        // getContentLayoutId names.
        binding = SettingSubFourteenCashierFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Nullable
    @Override
    protected String getBackText() {
        return getString(R.string.setting_sub_main_title);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_sub_cashier_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for request 272 and uploads only the first selected
        // path; the UploadVM observer hides the progress shown here.
        if (resultCode == Activity.RESULT_OK && requestCode == 272) {
            List<String> selectedImages = data.getStringArrayListExtra("selected_items");
            if (selectedImages != null && !selectedImages.isEmpty()) {
                Log.i(TAG, "onActivityResult url = " + selectedImages.get(0));
                showProgress();
                uploadVM.uploadFile(selectedImages.get(0));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the text radio is registered, so its checked state alone picks the mode. Checked
        // shows the text layout and sets TEXT_CONTENT; unchecked shows the image grid and sets
        // IMAGE_CONTENT. The new type is then posted to the preview.
        if (buttonView.getId() == R.id.radio_text) {
            binding.imageBinding.rootLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            binding.textBinding.rootLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            contentBO.editType = isChecked ? SubSettingBO.TEXT_CONTENT : SubSettingBO.IMAGE_CONTENT;
            sendTypeChange(contentBO.editType);
        }
    }

    @Override
    public void onClick(View v) {
        // The save id saves; the image_upload, text_image_switch and btn_add_img ids open the
        // picker; any other id does nothing.
        int id = v.getId();
        if (id == R.id.save) {
            saveSubConfig();
        }
        else if (id != R.id.image_upload && id != R.id.text_image_switch && id != R.id.btn_add_img) {
            if (id == R.id.save) {
                saveSubConfig();
            }
        }
        else {
            openImagePicker();
        }
    }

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
        // Sets up listeners and the grid before observeViewModels and loadSubConfig, because the
        // load observer writes into binding and imageAdapter.
        binding.textRadio.setOnCheckedChangeListener(this);
        binding.textBinding.imageView.setOnClickListener(this);
        binding.textBinding.label.setOnClickListener(this);
        binding.saveView.setOnClickListener(this);

        // Grid items are image URLs plus the IMAGE_UPLOAD_TYPE placeholder, which is bound as the
        // add tile.
        imageAdapter = new QuickBindingAdapter<String>(R.layout.setting_sub_cashier_img_item, BR.item, new ArrayList<String>()) {
            @Override
            protected void bindItem(QuickBindingViewHolder<String> holder, final int position) {
                // At most six cells are shown
                if (position >= 6) {
                    // Positions 6 and up are hidden; with six images the placeholder sits at index
                    // 6, so the add tile disappears until an image is removed.
                    holder.getBinding().getRoot().setVisibility(View.GONE);
                }
                else {
                    holder.getBinding().getRoot().setVisibility(View.VISIBLE);
                    // The placeholder cell sets isUploadItem and opens the picker on tap.
                    if (TextUtils.equals("IMAGE_UPLOAD_TYPE", imageAdapter.getItem(position))) {
                        holder.getBinding().setVariable(BR.isUploadItem, true);
                        holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openImagePicker();
                            }
                        });
                        // Applies the isUploadItem change at once instead of on the next frame.
                        holder.getBinding().executePendingBindings();
                    }
                    else {
                        holder.getBinding().setVariable(BR.isUploadItem, false);
                        ((SettingSubCashierImgItemBinding) holder.getBinding()).selectedMark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the tapped image, refreshes the grid and posts the
                                // remaining real images; for example, [a, b, IMAGE_UPLOAD_TYPE]
                                // with b removed posts [a].
                                imageAdapter.removeItemAt(position);
                                imageAdapter.notifyDataSetChanged();
                                List<String> imageList = new ArrayList<>();
                                for (String str : imageAdapter.getItems()) {
                                    if (!TextUtils.equals("IMAGE_UPLOAD_TYPE", str)) {
                                        imageList.add(str);
                                    }
                                }
                                sendImageList((ArrayList<String>) imageList);
                            }
                        });
                        // Real image cells then get the adapter's default binding.
                        super.bindItem(holder, position);
                    }
                }
            }
        };
        // Seeds the grid with the lone add tile, so images can be picked before any config has
        // loaded, or when none exists.
        imageAdapter.insertItem("IMAGE_UPLOAD_TYPE", 0);

        // Lays the grid out in three columns, so the six visible cells fill two rows.
        binding.imageBinding.listView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.imageBinding.listView.setAdapter(imageAdapter);
        binding.textBinding.textInput.addTextChangedListener(new BaseWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit goes through the debounce in sendTextValue.
                sendTextValue(s);
            }
        });

        // Observers are registered before the load starts so that its result is received.
        observeViewModels();
        loadSubConfig();
    }
}
