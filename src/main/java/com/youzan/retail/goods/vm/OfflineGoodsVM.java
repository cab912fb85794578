/*
 * Manages offline goods items: paged querying, loading one item, creating or saving it, batch
 * deletion and batch display changes. Every request goes through OfflineGoodsTask with a parameter
 * map that omits unset filters, and DTOs become VOs through a shared converter. Query-style
 * methods return Observables for the caller to subscribe to. The other methods subscribe
 * themselves and post LiveResult values to one of three LiveData fields. submitOfflineGoods
 * chooses between create and save from the VO's goods id, and the two paths report on different
 * LiveData.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.goods.bo.OfflineGoodsDTVConverter;
import com.youzan.retail.goods.bo.OfflineGoodsFilterRequest;
import com.youzan.retail.goods.http.dto.OfflineGoodsDTO;
import com.youzan.retail.goods.http.task.OfflineGoodsTask;
import com.youzan.retail.goods.vo.OfflineGoodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class OfflineGoodsVM extends BaseVM {
    private static final String logTag = OfflineGoodsVM.class.getSimpleName();

    private OfflineGoodsTask offlineTask;
    private IConverter<OfflineGoodsDTO, OfflineGoodsVO> offlineConverter;

    /**
     * Receives only the VO, or the error, from loadOfflineGoods.
     */
    private final MutableLiveData<LiveResult<OfflineGoodsVO>> offlineResult;
    /**
     * Receives fixed messages or errors from saving, deleting and changeDisplay.
     */
    private final MutableLiveData<LiveResult<String>> messageResult;
    /**
     * Receives only the creation result, so an observer can react to a new item separately from
     * save messages.
     */
    private final MutableLiveData<LiveResult<String>> createResult;

    public OfflineGoodsVM() {
        super();
        offlineTask = new OfflineGoodsTask();
        offlineConverter = new OfflineGoodsDTVConverter();
        offlineResult = new MutableLiveData<>();
        messageResult = new MutableLiveData<>();
        createResult = new MutableLiveData<>();
    }

    /**
     * Sends the edit request built by submitOfflineGoods; the result goes to messageResult.
     */
    private void saveOfflineGoods(@NonNull Map<String, Serializable> params) {
        offlineTask.updateOfflineGoods(params).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                messageResult.postValue(LiveResult.success("门店商品保存成功"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                messageResult.postValue(LiveResult.<String>failure(throwable));
            }
        });
    }

    /**
     * Sends the create request; unlike saves, success and failure go to createResult.
     */
    private void createOfflineGoods(@NonNull Map<String, Serializable> params) {
        offlineTask.createOfflineGoods(params).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                createResult.postValue(LiveResult.success("门店商品创建成功"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                createResult.postValue(LiveResult.<String>failure(throwable));
            }
        });
    }

    public MutableLiveData<LiveResult<OfflineGoodsVO>> getOfflineResult() {
        return offlineResult;
    }

    /**
     * Builds a paged query and maps the items to VOs, dropping any the converter returns null for.
     * An isDelete below 0 omits show_sold_out. A null isList omits is_displays, but an empty one
     * is still sent. categoryIds is sent only when it is non-empty. The mapped list is null if the
     * response or its items are null.
     */
    public Observable<List<OfflineGoodsVO>> queryOfflineGoods(int isDelete, ArrayList<Integer> isList,
                                                              String key, int pageSize, int pageNo,
                                                              ArrayList<Long> categoryIds) {
        Map<String, Serializable> params = new HashMap<>();
        if (isDelete > -1) {
            params.put("show_sold_out", isDelete);
        }
        if (isList != null) {
            params.put("is_displays", isList);
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("name_or_sku_no", key);
        }
        if (categoryIds != null && !categoryIds.isEmpty()) {
            params.put("category_ids", categoryIds);
        }
        params.put("page_size", pageSize);
        params.put("page_no", pageNo);
        params.put("is_filter", true);
        return offlineTask.queryOfflineGoodsPage(params)
                .map(new Func1<NetCarmenPaginatorDataResponse<OfflineGoodsDTO>, List<OfflineGoodsVO>>() {
                    @Override
                    public List<OfflineGoodsVO> call(NetCarmenPaginatorDataResponse<OfflineGoodsDTO> response) {
                        List<OfflineGoodsVO> voList = null;
                        if (response != null && response.items != null) {
                            voList = new CopyOnWriteArrayList<>();
                            OfflineGoodsVO vo;
                            for (OfflineGoodsDTO dto : response.items) {
                                vo = offlineConverter.convert(dto);
                                if (vo == null) {
                                    Log.debug(logTag, "queryOfflineGoodsList : error = vo is null");
                                    continue;
                                }
                                voList.add(vo);
                            }
                        }
                        return voList;
                    }
                });
    }

    /**
     * Every field except id and pre_sku_center_id is sent on both paths. A goods id of 0 means
     * create; any other value adds id and the previous SKU-center id and saves. isList must be
     * non-null because its value is read unconditionally.
     */
    public void submitOfflineGoods(long preSkuCenterId, String offlineGoodsName, String offlineGoodsImg,
                                   long measurement, long price,
                                   OfflineGoodsFilterRequest.DisplayStatus isList,
                                   @NonNull OfflineGoodsVO vo) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("sku_no", vo.getSkuNo());
        params.put("name", offlineGoodsName);
        params.put("specifications", vo.getSpec());
        params.put("unit", vo.getUnit());
        params.put("photo_url", offlineGoodsImg);
        params.put("measurement", measurement);
        params.put("retail_price", price);
        params.put("display", isList.getValue());
        params.put("sku_center_id", vo.getSkuCenterId());
        params.put("join_level_discount", vo.getJoinLevelDiscount());

        boolean isCreate = vo.getGoodsId() == 0;
        if (isCreate) {
            /* 新增 */
            createOfflineGoods(params);
        } else {
            /* 编辑 */
            params.put("id", vo.getGoodsId());
            params.put("pre_sku_center_id", preSkuCenterId);
            saveOfflineGoods(params);
        }
    }

    /**
     * A null DTO maps to a null VO, which is still posted as a success, so observers of
     * offlineResult must accept a success with null data. The id is put into the map even when
     * null.
     */
    public void loadOfflineGoods(Long id) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("item_id", id);
        offlineTask.getOfflineGoods(params)
                .map(new Func1<OfflineGoodsDTO, OfflineGoodsVO>() {
                    @Override
                    public OfflineGoodsVO call(OfflineGoodsDTO dto) {
                        if (dto == null) {
                            return null;
                        }
                        return offlineConverter.convert(dto);
                    }
                })
                .subscribe(new Action1<OfflineGoodsVO>() {
                    @Override
                    public void call(OfflineGoodsVO vo) {
                        offlineResult.postValue(LiveResult.success(vo));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        offlineResult.postValue(LiveResult.<OfflineGoodsVO>failure(throwable));
                    }
                });
    }

    /**
     * Deletes all ids in one request and posts a fixed message, or the error, to messageResult.
     */
    public void deleteOfflineGoods(@NonNull ArrayList<Long> idList) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("item_ids", idList);
        offlineTask.batchDeleteOfflineGoods(params).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                messageResult.postValue(LiveResult.success("删除成功"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                messageResult.postValue(LiveResult.<String>failure(throwable));
            }
        });
    }

    /**
     * An isList below 0 leaves display out of the request. The message depends on isList alone: 0
     * selects the first text and any other value the second, so 1 and -1 both post the second
     * text.
     */
    public void changeDisplay(@NonNull ArrayList<Long> idList, int isList) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("item_ids", idList);
        if (isList > -1) {
            params.put("display", isList);
        }
        final String message = isList == 0 ? "已下架" : "已上架";
        offlineTask.batchUpdateOfflineGoods(params).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                messageResult.postValue(LiveResult.success(message));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                messageResult.postValue(LiveResult.<String>failure(throwable));
            }
        });
    }

    /**
     * Builds the same request as changeDisplay but returns it unsubscribed. Nothing is posted to
     * messageResult, so the caller handles success, errors and the subscription.
     */
    public Observable<Object> observeDisplayChange(@NonNull ArrayList<Long> idList, int isList) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("item_ids", idList);
        if (isList > -1) {
            params.put("display", isList);
        }
        return offlineTask.batchUpdateOfflineGoods(params);
    }

    public MutableLiveData<LiveResult<String>> getMessageResult() {
        return messageResult;
    }

    public MutableLiveData<LiveResult<String>> getCreateResult() {
        return createResult;
    }
}
