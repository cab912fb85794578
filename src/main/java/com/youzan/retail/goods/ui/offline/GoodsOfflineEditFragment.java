/*
 * Edits an offline goods item, or creates one when no item id is given, on a data-bound form.
 * onCreate registers observers on fragment-scoped ViewModels and starts the goods and SKU loads
 * from the arguments; their results fill the bound goods VO and the shared pictures list. Clicks
 * go through onClick to saving, the image picker or follow-on screens opened with setBundle. A
 * successful save sets the activity result and normally closes the page. The observers touch
 * binding and adapter, which exist only after onViewCreated; LiveData delivers to these observers
 * only once the fragment is started, so results arrive after that.
 */
package com.youzan.retail.goods.ui.offline;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.BackAbleFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.KeyboardUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.inputfilter.DecimalInputFilter;
import com.youzan.retail.common.image.ImageGalleryActivity;
import com.youzan.retail.common.image.LandscapeImagePickerActivity;
import com.youzan.retail.common.qiniu.QiNiu;
import com.youzan.retail.common.widget.drag.SimpleCallBack;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.bo.OfflineGoodsFilterRequest;
import com.youzan.retail.goods.databinding.GoodsImageItemBinding;
import com.youzan.retail.goods.databinding.GoodsOfflineEditFragmentBinding;
import com.youzan.retail.goods.http.dto.PictureDTO;
import com.youzan.retail.goods.ui.sku.GoodsSKUChooseFragment;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.retail.goods.vm.CategoryVM;
import com.youzan.retail.goods.vm.GoodsSKUVM;
import com.youzan.retail.goods.vm.OfflineGoodsVM;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.retail.goods.vo.GoodsSKUVO;
import com.youzan.retail.goods.vo.OfflineGoodsVO;
import com.youzan.retail.goods.widget.SimpleDragAdapter;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.yzimg.tools.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class GoodsOfflineEditFragment extends BackAbleFragment implements View.OnClickListener,
        ItemClickSupport.OnItemClickListener {
    /**
     * Log tag, used only when a category lookup fails.
     */
    private static final String TAG = GoodsOfflineEditFragment.class.getSimpleName();

    /**
     * Created in onCreateView; every observer and handler here reads the working goods VO through
     * it with getGoods().
     */
    private GoodsOfflineEditFragmentBinding binding;

    private OfflineGoodsVM offlineGoodsVm;
    private GoodsSKUVM goodsSkuVm;
    private CategoryVM categoryVm;

    /**
     * Boxed so that null means no goods were loaded (create mode); saveWithStatus compares it with
     * the chosen status to set needRefresh.
     */
    private Long displayStatus;
    /**
     * The same list object is handed to the adapter, so the goods load, fillFromSku, uploads and
     * the delete button all change it in place and then notify the adapter.
     */
    private List<PictureDTO> pictures = new ArrayList<>();
    /**
     * Empty VO bound in onViewCreated for create mode; once a load or SKU fill rebinds, code reads
     * binding.getGoods() instead of this field.
     */
    private OfflineGoodsVO goods = new OfflineGoodsVO();
    /**
     * Stays 0 until a goods load succeeds and is the first argument to submitOfflineGoods;
     * fillFromSku does not change it.
     */
    private long loadedSkuCenterId = 0;

    /**
     * Sent back as EXTRA_REFRESH; set only by saveWithStatus.
     */
    private boolean needRefresh = false;

    // 保存成功后是否跳转至成功页
    private boolean navSuccess = false;

    /**
     * True until exitPage runs; exitPage clears it before its own back press so canPop skips the
     * confirm dialog on that press.
     */
    private boolean canExit =  true;

    /**
     * Default title; loadGoods overwrites it in onCreate before onViewCreated puts it on the title
     * view.
     */
    private String title  = "门店商品";
    private SimpleDragAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These ViewModels are scoped to this fragment; GoodsSkuUiVm, used further down, is taken
        // from the activity so that other screens in the same activity can share its values.
        offlineGoodsVm = ViewModelProviders.of(this).get(OfflineGoodsVM.class);
        offlineGoodsVm.getOfflineResult().observe(this, new Observer<LiveResult<OfflineGoodsVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<OfflineGoodsVO> goodsVOLiveResult) {
                // Each result hides the progress shown by the call that started the request,
                // whether it succeeded or failed.
                hideProgress();
                if (goodsVOLiveResult != null) {
                    if (goodsVOLiveResult.getError() != null) {
                        ToastUtil.show(getContext(), goodsVOLiveResult.getError().getMessage());
                    } else {
                        OfflineGoodsVO goodsVO = goodsVOLiveResult.getValue();
                        // The loaded SKU center id is read from getSkuCenterId and the display status
                        // from getDisplayStatus; saveWithStatus compares the chosen status against
                        // this displayStatus, and openSkuChoose passes the same getSkuCenterId
                        // value as EXTRA_SKU_ID.
                        loadedSkuCenterId = goodsVO.getSkuCenterId();
                        displayStatus = (long) goodsVO.getDisplayStatus();
                        binding.setGoods(goodsVO);
                        // A joinLevelDiscount of 0 means the switch is off; saveWithStatus writes it back
                        // as 1 or 0 from the switch state.
                        binding.switchItem.setChecked(goodsVO.getJoinLevelDiscount() == 0 ? false : true);
                        // 解析图片
                        List<PictureDTO> picOfString = GoodsUtil.parsePictureList(goodsVO.getImageUrl());
                        if (picOfString != null) {
                            // Appends instead of replacing: if the SKU result was handled first,
                            // its pictures stay and the goods' pictures follow them; if the SKU
                            // result comes later, fillFromSku clears the list.
                            pictures.addAll(picOfString);
                            adapter.notifyDataSetChanged();
                        }
                        // A category id of 0 means the goods have no category, so no category
                        // lookup is made.
                        if (goodsVO.getCategoryId() != 0) {
                            loadCategory(goodsVO.getCategoryId());
                        }
                    }
                }
            }
        });

        // A successful message result shows the returned text, sets the activity result and closes
        // the page.
        offlineGoodsVm.getMessageResult().observe(this, new Observer<LiveResult<String>>() {
            @Override
            public void onChanged(@Nullable LiveResult<String> stringLiveResult) {
                hideProgress();
                if (stringLiveResult != null) {
                    if (stringLiveResult.getError() != null) {
                        ToastUtil.show(getContext(), stringLiveResult.getError().getMessage());
                    } else {
                        ToastUtil.show(getContext(), stringLiveResult.getValue());
                        // 返回结果并退出
                        returnResult();
                        exitPage();
                    }
                }
            }
        });

        // On a successful create, navSuccess chooses between opening the success screen and
        // returning straight to the caller.
        offlineGoodsVm.getCreateResult().observe(this, new Observer<LiveResult<String>>() {
            @Override
            public void onChanged(@Nullable LiveResult<String> stringLiveResult) {
                hideProgress();
                if (stringLiveResult != null) {
                    if (stringLiveResult.getError() != null) {
                        ToastUtil.show(getContext(), stringLiveResult.getError().getMessage());
                    } else {
                        ToastUtil.show(getContext(), stringLiveResult.getValue());
                        // 根据标记来决定是否跳转至成功页
                        if (navSuccess) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(
                                    "EXTRA_FRAGMENT_CLASS_NAME", GoodsOfflineSuccessFragment.class);
                            bundle.putInt("EXTRA_LAUNCH_MODE", 3);
                            // Only the success screen is opened and the result set; exitPage is
                            // not called on this branch.
                            setBundle(bundle);
                            returnResult();
                        } else {
                            OfflineGoodsVO goodsVO = binding.getGoods();
                            if (goodsVO != null && getActivity() != null) {
                                // This local shadows the goodsSkuVm field but is a different,
                                // activity-scoped ViewModel.
                                GoodsSkuUiVm goodsSkuVm = ViewModelProviders.of(getActivity()).get(GoodsSkuUiVm.class);
                                // Publishes the saved SKU center id to other observers of the
                                // activity-scoped ViewModel; postValue delivers it on the main
                                // thread later.
                                goodsSkuVm.getSavedGoodsId().postValue(goodsVO.getSkuCenterId());
                            }

                            returnResult();
                            exitPage();
                        }
                    }
                }
            }
        });

        goodsSkuVm = ViewModelProviders.of(this).get(GoodsSKUVM.class);
        goodsSkuVm.getSkuResult().observe(this, new Observer<LiveResult<GoodsSKUVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<GoodsSKUVO> goodsSKUVOLiveResult) {
                hideProgress();
                if (goodsSKUVOLiveResult != null) {
                    if (goodsSKUVOLiveResult.getError() != null) {
                        ToastUtil.show(getContext(), goodsSKUVOLiveResult.getError().getMessage());
                    } else {
                        // A loaded SKU pre-fills the form the same way a SKU picked on another
                        // screen does.
                        fillFromSku(goodsSKUVOLiveResult.getValue());
                    }
                }
            }
        });

        categoryVm = ViewModelProviders.of(this).get(CategoryVM.class);

        // Missing ids default to 0, which loadGoods treats as create mode and loadSku as nothing
        // to load; both loads run independently.
        if (getArguments() != null) {
            loadGoods(getArguments().getLong("EXTRA_ITEM_ID", 0L));
            loadSku(getArguments().getLong("EXTRA_SKU_ID", 0L));
            navSuccess = getArguments().getBoolean("EXTRA_NAV_SUCCESS", false);
        }
        // Needs getActivity(), which is available in onCreate because the fragment is attached by
        // then.
        observeSkuChanges();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = GoodsOfflineEditFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page loses focus, so it does not stay open over the
        // next screen.
        KeyboardUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the empty VO first; a later goods load or SKU fill replaces it through setGoods.
        binding.setGoods(goods);
        // New goods start with the switch on; the goods-load observer overwrites it from
        // joinLevelDiscount.
        binding.switchItem.setChecked(true);
        binding.categoryItem.setOnClickListener(this);
        binding.stockItem.setOnClickListener(this);
        // descriptionItem holds the retail price text, which saveWithStatus and the measure-mode
        // observer parse; the filter limits what can be typed.
        binding.descriptionItem.getEditText().setFilters(new InputFilter[] {new DecimalInputFilter(9999999, 7, 2)});

        binding.titleView.setOnClickListener(this);
        binding.titleView.getTitleTextView().setText(title);

        // Must run here and not in onCreate, because the adapter setup writes into
        // binding.itemList.
        initImageList();
    }

    private void initImageList() {
        adapter = new SimpleDragAdapter<PictureDTO>(R.layout.goods_image_item, BR.photo, pictures) {
            @Override
            protected void bindItem(final QuickBindingViewHolder<PictureDTO> holder, int position) {
                // Only the item at position 0 gets isFirst set, so this flag has to be rebound
                // whenever items move.
                holder.getBinding().setVariable(BR.isFirst, position == 0 && !items.isEmpty());

                //在imageItem，为每个item设置删除事件
                GoodsImageItemBinding binding = (GoodsImageItemBinding) holder.getBinding();
                binding.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's position at click time is used rather than the bound
                        // position, so the right picture is removed after drags have reordered the
                        // list.
                        pictures.remove(holder.getAdapterPosition());
                        notifyDataSetChanged();
                        // With setHasFixedSize(true), adapter changes alone do not resize the
                        // list, so a relayout is requested to make the grid height follow the item
                        // count.
                        GoodsOfflineEditFragment.this.binding.itemList.requestLayout();
                    }
                });

                super.bindItem(holder, position);
            }

            @Override
            public void onItemSelectionChanged(boolean selected) {
                super.onItemSelectionChanged(selected);
                if (selected) {
                    // 如果修改必刷新
                    binding.itemList.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });

                }
            }
        };

        // The empty-slot click goes to onClick, which dispatches by view id.
        adapter.setEmptyClickListener(this);
        // The limit of 15 matches openImagePicker, which only asks for the slots still free.
        adapter.setMaxItemCount(15);
        binding.itemList.setAdapter(adapter);
        binding.itemList.setNestedScrollingEnabled(false);
        binding.itemList.setOnItemClickListener(this);
        binding.itemList.setHasFixedSize(true);
        binding.itemList.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
        // The drag callback wraps the adapter so ItemTouchHelper can move pictures within the
        // shared list.
        SimpleCallBack callBack = new SimpleCallBack(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(binding.itemList);

    }

    /**
     * Opens the gallery at the tapped index with every picture's full path, so the paths and
     * positions must line up with the pictures list.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // 弹出图片预览vp
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (PictureDTO info : pictures) {
            if (TextUtils.isEmpty(info.getUrl())) {
                // 有图片缺少地址时不预览
                return;
            }
            // The URL is checked, but the gallery receives getFullPath().
            urls.add(info.getFullPath());
        }
        ImageGalleryActivity.start(getContext(), urls, position);
    }

    public int getSpanCount() {
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() == null) {
            // Fallback column count when the fragment is detached and no display can be measured.
            return 7;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width left after reserving 400dp, divided by a 70dp cell. For example, 1920px at density
        // 2 gives (1920 - 800) / 140 = 8 columns. A narrower screen still gets at least 1 column.
        return Math.max(1, (dm.widthPixels-Tools.dp2px(getContext(), 400))/Tools.dp2px(getContext(), 70));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts request codes 3 and 4; openImagePicker starts the picker with 3.
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 3
                || requestCode == 4) && data != null) {
            final ArrayList<String> images = data
                    .getStringArrayListExtra("selected_items");
            if (images != null && !images.isEmpty()) {
                uploadImages(images);
                // Returning here consumes the picker result; anything else goes to the superclass.
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validates the form and submits it with the given display status; each failed check shows a
     * toast and nothing is sent.
     */
    private void saveWithStatus(OfflineGoodsFilterRequest.DisplayStatus status) {
        OfflineGoodsVO goods = binding.getGoods();
        if (goods == null) {
            return;
        }
        // The goods must have a non-empty skuNo, which is also returned as EXTRA_GOODS_SKU;
        // checks then run in order and stop at the first failure.
        if (!checkLinkedGoods(goods.getSkuNo())) {
            return;
        }
        String name = binding.nameItem.getText();
        if (!checkName(name)) {
            return;
        }
        String images = buildImageJson();
        long measureMode = goods.getMeasureMode();
        String priceStr = binding.descriptionItem.getText();
        if (!checkPrice(priceStr)) {
            return;
        }
        // Only reached after checkPrice has accepted the text, so the value handed to parseToCents
        // is numeric and within range.
        long price = AmountUtil.parseToCents(priceStr);

        // Written into the VO, which is passed whole to submitOfflineGoods along with the
        // separately read name, images, mode and price.
        goods.setJoinLevelDiscount(binding.switchItem.isChecked() ? 1 : 0);
        showProgress();
        // For example, goods loaded as on display and saved as on display give false; in create
        // mode displayStatus is null, so this is always true.
        needRefresh = displayStatus == null || displayStatus.longValue() != status.getValue();
        offlineGoodsVm.submitOfflineGoods(loadedSkuCenterId, name, images, measureMode, price, status, goods);
    }

    /**
     * Shared by the SKU-load result and the SKU picked on another screen; a null SKU or a missing
     * bound VO leaves the form unchanged.
     */
    private void fillFromSku(@Nullable GoodsSKUVO goodsSKUVO) {
        if (goodsSKUVO == null) {
            return;
        }
        OfflineGoodsVO goods = binding.getGoods();
        if (goods == null) {
            return;
        }

        // Prefilling from a SKU overwrites the current fields (the SKU's barcode is the linked
        // goods' sku_no, its id the sku_center_id), resets the measure mode to 0, turns the switch
        // on and replaces all pictures with the SKU's own.
        goods.setSkuNo(goodsSKUVO.getBarcode());
        goods.setSkuCenterId(goodsSKUVO.getSkuId());
        goods.setTitle(goodsSKUVO.getSkuName());
        goods.setSpec(goodsSKUVO.getSpec());
        goods.setUnit(goodsSKUVO.getUnit());
        goods.setMeasureMode(0L);
        binding.switchItem.setChecked(true);
        pictures.clear();
        List<PictureDTO> picturesSrc = goodsSKUVO.getPictures();
        if (picturesSrc != null) {
            pictures.addAll(picturesSrc);
        }
        // The adapter is notified before the VO is rebound, so the picture grid and the text
        // fields update in the same call.
        adapter.notifyDataSetChanged();
        binding.setGoods(goods);
    }

    private void loadSku(Long skuId) {
        // A null or 0 id means no SKU was passed, so no request or progress is started.
        if (skuId == null || skuId == 0) {
            return;
        }
        showProgress();
        goodsSkuVm.loadSku(String.valueOf(skuId));
    }

    private void uploadImages(List<String> images) {
        if (images == null || images.isEmpty()) {
            ToastUtil.show(getContext(), "图片不能为空");
            return;
        }

        // The picked paths are copied into an array because QiNiu takes a String array.
        String[] newImages = new String[images.size()];
        for (int i = 0; i < newImages.length; i++) {
            newImages[i] = images.get(i);
        }

        showProgress();
        QiNiu qiNiu = new QiNiu(newImages);
        // On success each returned URL becomes a PictureDTO with only the URL set and is appended
        // after the current pictures; on failure only a toast is shown.
        qiNiu.uploadAll().subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> urls) {
                hideProgress();
                if (urls != null && !urls.isEmpty()) {
                    CopyOnWriteArrayList<PictureDTO> pictureDTOs = new CopyOnWriteArrayList<PictureDTO>();
                    for (String path : urls) {
                        PictureDTO pictureDTO = new PictureDTO();
                        pictureDTO.setUrl(path);
                        pictureDTOs.add(pictureDTO);
                    }
                    if (pictures.size() == 0) {
                        pictures.addAll(pictureDTOs);
                    } else {
                        pictures.addAll(pictureDTOs);
                    }
                    adapter.notifyDataSetChanged();
                    // As with deletes, a relayout is needed because the list has a fixed size.
                    binding.itemList.requestLayout();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideProgress();
                ToastUtil.show(getContext(), "图片上传失败");
            }
        });
    }

    /**
     * Turns the pictures into a JSON array of objects with a url key; for example, two pictures
     * with URLs a and b give [{"url":"a"},{"url":"b"}].
     */
    private String buildImageJson() {
        if (pictures == null) {
            return null;
        }
        else {
            JSONArray images = new JSONArray();
            // An empty list still yields one entry, a fixed default image URL, so the submitted
            // array is never empty here.
            if (pictures.isEmpty()) {
                // 默认图片地址
                JSONObject imageObj = new JSONObject();
                try {
                    imageObj.put("url", "https://img.cdn.example/public_files/2017/08/30/63a8d28bce4ca2e5d081e1e69926288e.jpg");
                    images.put(imageObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                for (PictureDTO imageItem : pictures) {
                    if (imageItem == null) {
                        // Null items are skipped; a picture with a null URL yields {}, because
                        // org.json removes the key when put is given null.
                        continue;
                    }
                    try {
                        JSONObject imageObj = new JSONObject();
                        imageObj.put("url", imageItem.getUrl());
                        images.put(imageObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return images.toString();
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty, not numeric, below 0.01, above the
     * upper limit; for example, "0.005" passes the numeric check but is rejected as below 0.01.
     */
    private boolean checkPrice(String priceStr) {
        if (TextUtils.isEmpty(priceStr)) {
            ToastUtil.show(getContext(), "零售价不能为空");
            return false;
        }

        if (!AmountUtil.isNumeric(priceStr)) {
            ToastUtil.show(getContext(), "零售价格式不正确");
            return false;
        }

        double price = Double.parseDouble(priceStr);
        if (price < 0.01) {
            ToastUtil.show(getContext(), "价格最小为0.01");
            return false;
        }

        if (price > 9.999999E8) {
            ToastUtil.show(getContext(), "价格最大为9999999");
            return false;
        }

        return true;
    }

    /**
     * The linked goods number is set only by a goods load or by fillFromSku from the SKU barcode,
     * so a new item has to be linked to a SKU before it can be saved.
     */
    private boolean checkLinkedGoods(String linkedGoods) {
        if (TextUtils.isEmpty(linkedGoods)) {
            ToastUtil.show(getContext(), "未关联商品库商品");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The empty check uses the raw text, while the length check uses the trimmed length; for
     * example, 99 characters plus two trailing spaces pass.
     */
    private boolean checkName(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), getString(R.string.goods_edit_name_not_empty));
            return false;
        }
        if (TextUtils.getTrimmedLength(name) > 100) {
            ToastUtil.show(getContext(), getString(R.string.goods_edit_name_length));
            return false;
        }

        return true;
    }

    /**
     * Does nothing when detached; otherwise canExit is cleared first so the back press it triggers
     * skips the confirm dialog.
     */
    private void exitPage() {
        if (getActivity() != null) {
            canExit = false;
            getActivity().onBackPressed();
        }
    }

    /**
     * Dispatches by view id; the two right-hand title texts save the goods as off display and on
     * display.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.title_back_group) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.image_add_container) {
            openImagePicker();
        } else if (id == R.id.title_right_first_text) {
            saveWithStatus(OfflineGoodsFilterRequest.DisplayStatus.OFF_DISPLAY);
        } else if (id == R.id.title_right_second_text) {
            saveWithStatus(OfflineGoodsFilterRequest.DisplayStatus.ON_DISPLAY);
        } else if (id == R.id.goods_measurement) {
            openMeasurement();
        } else if (id == R.id.goods_sku_no) {
            openSkuChoose();
        }
    }

    /**
     * Asks only for the free slots, for example 12 pictures leave 3, and uses request code 3,
     * which onActivityResult handles.
     */
    private void openImagePicker() {
        LandscapeImagePickerActivity.PickParamsHolder params = new LandscapeImagePickerActivity.PickParamsHolder()
                .setMaxCount(15-pictures.size()).setShowCamera(true).setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LandscapeImagePickerActivity.startForFragment(this, params, 3);
    }

    /**
     * Opens the measurement screen through setBundle with the current measure mode; does nothing
     * if no VO is bound.
     */
    private void openMeasurement() {
        if (binding.getGoods() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("EXTRA_MEASUREMENT_TYPE", binding.getGoods().getMeasureMode());
            bundle.putSerializable("EXTRA_FRAGMENT_CLASS_NAME", GoodsMeaurementFragment.class);
            bundle.putInt("EXTRA_LAUNCH_MODE", 0);
            setBundle(bundle);
        }
    }

    /**
     * Passes the bound VO's SKU center id, which after fillFromSku can differ from
     * loadedSkuCenterId.
     */
    private void openSkuChoose() {
        if (binding.getGoods() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_FRAGMENT_CLASS_NAME", GoodsSKUChooseFragment.class);
            bundle.putLong("EXTRA_SKU_ID", binding.getGoods().getSkuCenterId());
            bundle.putInt("EXTRA_LAUNCH_MODE", 2);
            setBundle(bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the view is inflated through data binding in onCreateView instead.
        return 0;
    }

    /**
     * On success the category is bound for display; on error it is only logged and the category
     * stays unset.
     */
    private void loadCategory(@NonNull Long categoryId) {
        categoryVm.getCategoryById(categoryId).subscribe(new Action1<CategoryVO>() {
            @Override
            public void call(CategoryVO categoryVO) {
                binding.setCategory(categoryVO);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "queryCategory : error = " + throwable.getMessage());
            }
        });
    }

    /**
     * Runs in onCreate, so the title chosen here is the one onViewCreated shows; a null or 0 id
     * selects the create title and starts no request.
     */
    private void loadGoods(Long goodsId) {
        if (goodsId != null && goodsId != 0) {
            //标题
            title = getString(R.string.goods_offline_edit_title);
            offlineGoodsVm.loadOfflineGoods(goodsId);
            showProgress();
        } else {
            //标题
            title = getString(R.string.goods_offline_create_title);
        }
    }

    /**
     * Always reports RESULT_OK when attached; the SKU number and refresh flag are added only when
     * a VO is bound.
     */
    private void returnResult() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            OfflineGoodsVO goodsVO = binding.getGoods();
            if (goodsVO != null) {
                intent.putExtra("EXTRA_GOODS_SKU", goodsVO.getSkuNo());
                intent.putExtra("EXTRA_REFRESH", needRefresh);
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * While canExit is set, shows a confirm dialog and returns true; confirming calls exitPage,
     * and cancelling does nothing. After exitPage, or when detached, it returns false with no
     * dialog.
     */
    @Override
    public boolean canPop() {
        if (getContext() != null && getActivity() != null && canExit) {
            DialogUtil.createAlertDialog(getContext(), (String) null, (CharSequence) getString(R.string.goods_edit_goods_cancel),
                    getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exitPage();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, false);
            return canExit;
        }

        return false;
    }

    /**
     * Watches the activity-scoped GoodsSkuUiVm for a measure mode or a SKU chosen on other screens
     * of the same activity.
     */
    private void observeSkuChanges() {
        // 获取sku单位选择变更
        if (getActivity() == null) {
            return;
        }
        GoodsSkuUiVm skuVm = ViewModelProviders.of(getActivity()).get(GoodsSkuUiVm.class);
        skuVm.getMeasureMode().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long aLong) {
                if (aLong != null) {
                    OfflineGoodsVO goodsVO = binding.getGoods();
                    if (goodsVO != null) {
                        goodsVO.setMeasureMode(aLong);
                        // The typed name and price are copied into the VO before rebinding so that
                        // setGoods does not overwrite the user's edits with stale values.
                        goodsVO.setTitle(binding.nameItem.getText());
                        String descriptionStr = binding.descriptionItem.getText();
                        // Skipped only when the price text is empty and the VO has no price;
                        // otherwise the text is converted to cents the same way saveWithStatus
                        // does.
                        if (!TextUtils.isEmpty(descriptionStr) || goodsVO.getPrice() != null) {
                            goodsVO.setPrice(AmountUtil.parseToCents(descriptionStr));
                        }
                        binding.setGoods(goodsVO);
                    }
                }
            }
        });
        skuVm.getSelectedSku().observe(this, new Observer<GoodsSKUVO>() {
            @Override
            public void onChanged(@Nullable GoodsSKUVO goodsSKUVO) {
                if (goodsSKUVO != null) {
                    // A chosen SKU overwrites the form through the same path as a SKU loaded from
                    // the arguments.
                    fillFromSku(goodsSKUVO);
                }
            }
        });
    }
}
