/*
 * Holds the logic for creating, editing, loading, deleting and recategorising SKUs, and for
 * listing SKUs and stock units. Each public method builds a parameter map holding only the filters
 * that are set, then hands it to GoodsSKUTask or GoodsUnitTask. The query and single-fetch methods
 * return Observables that map DTOs to VOs and leave subscribing to the caller. The mutating
 * methods subscribe themselves, post success or failure to one of three LiveData fields, and add
 * the Subscription to the inherited subscriptions collection. saveSku chooses between create and
 * update from the VO's SKU id.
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
import com.youzan.retail.goods.bo.GoodsSKUDTVConverter;
import com.youzan.retail.goods.bo.GoodsUnitDTVConverter;
import com.youzan.retail.goods.http.dto.GoodsSKUDTO;
import com.youzan.retail.goods.http.dto.GoodsUnitDTO;
import com.youzan.retail.goods.http.task.GoodsSKUTask;
import com.youzan.retail.goods.http.task.GoodsUnitTask;
import com.youzan.retail.goods.vo.GoodsSKUVO;
import com.youzan.retail.goods.vo.GoodsUnitVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class GoodsSKUVM extends BaseVM {
    private static final String logTag = GoodsSKUVM.class.getSimpleName();

    private GoodsSKUTask skuTask;
    private GoodsUnitTask unitTask;
    /**
     * Shared by querySkus, loadSku and fetchSku to turn a GoodsSKUDTO into a GoodsSKUVO; unit
     * queries instead create their own converter on each call.
     */
    private final IConverter<GoodsSKUDTO, GoodsSKUVO> skuConverter;

    /**
     * Receives only the outcome of loadSku.
     */
    private final MutableLiveData<LiveResult<GoodsSKUVO>> skuResult;
    /**
     * Receives the text outcome of updateSku, addUnit, deleteSkus and updateCategory. postValue
     * keeps only the latest pending value, so two results posted before the main thread runs
     * deliver just the last one.
     */
    private final MutableLiveData<LiveResult<String>> messageResult;
    /**
     * Receives the new SKU id from createSku, so the create path of saveSku reports here rather
     * than on messageResult.
     */
    private final MutableLiveData<LiveResult<Long>> idResult;

    public GoodsSKUVM() {
        super();
        skuTask = new GoodsSKUTask();
        unitTask = new GoodsUnitTask();
        skuConverter = new GoodsSKUDTVConverter();
        skuResult = new MutableLiveData<>();
        messageResult = new MutableLiveData<>();
        idResult = new MutableLiveData<>();
    }

    /**
     * Sends the create request and posts the returned SKU id, or the error, to idResult; postValue
     * allows the callbacks to run on whatever thread the task emits on.
     */
    private void createSku(Map<String, Serializable> params) {
        Subscription subscription = skuTask.createSku(params).subscribe(new Action1<Long>() {
            @Override
            public void call(Long skuId) {
                idResult.postValue(LiveResult.success(skuId));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                idResult.postValue(LiveResult.<Long>failure(throwable));
            }
        });
        subscriptions.add(subscription);
    }

    // True while the pages loaded so far do not exceed the total count
    private boolean hasMore(NetCarmenPaginatorDataResponse.Paginator paginator) {
        if (paginator == null) {
            Log.debug(logTag, "hasMore : error = paginator is null");
        } else {
            Log.debug(logTag, "hasMore : page = " + paginator.page
                    + " , size = " + paginator.pageSize
                    + " , total = " + paginator.totalCount);
        }
        // With page 2, size 20 and total 45, 40 <= 45 gives true, while page 3 gives 60 > 45 and
        // false. Page 2 with a total of 40 still gives true because the comparison is <=. A null
        // paginator yields false.
        return paginator != null && paginator.page * paginator.pageSize <= paginator.totalCount;
    }

    /**
     * Sends the edit request; success posts a fixed message to messageResult, and failure posts
     * the throwable there.
     */
    private void updateSku(Map<String, Serializable> params) {
        Subscription subscription = skuTask.updateSku(params).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                messageResult.postValue(LiveResult.success("修改商品成功"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                messageResult.postValue(LiveResult.<String>failure(throwable));
            }
        });
        subscriptions.add(subscription);
    }

    public MutableLiveData<LiveResult<GoodsSKUVO>> getSkuResult() {
        return skuResult;
    }

    /**
     * Builds a paged unit query and converts each DTO to a VO. A status of -1 or lower leaves the
     * status filter out. The mapped list is null when the response or its items are null, and DTOs
     * that convert to null are dropped, so the list can be shorter than the page.
     */
    public Observable<List<GoodsUnitVO>> queryUnits(int status, int pageSize, int pageNo) {
        Map<String, Serializable> params = new HashMap<>();
        if (status > -1) {
            params.put("status", status);
        }
        params.put("page_size", pageSize);
        params.put("page_no", pageNo);
        return unitTask.queryGoodsUnits(params).map(new Func1<NetCarmenPaginatorDataResponse<GoodsUnitDTO>, List<GoodsUnitVO>>() {
            @Override
            public List<GoodsUnitVO> call(NetCarmenPaginatorDataResponse<GoodsUnitDTO> response) {
                List<GoodsUnitVO> voList = null;
                if (response != null && response.items != null) {
                    IConverter<GoodsUnitDTO, GoodsUnitVO> converter = new GoodsUnitDTVConverter();
                    voList = new CopyOnWriteArrayList<>();
                    GoodsUnitVO vo;
                    for (GoodsUnitDTO dto : response.items) {
                        vo = converter.convert(dto);
                        if (vo != null) {
                            voList.add(vo);
                        }
                    }
                }
                return voList;
            }
        });
    }

    /**
     * Builds a paged SKU query from the optional filters and maps the response to VOs. A null or
     * non-positive category id, a non-positive channel and an empty key are each omitted; page
     * size, page number, is_filter and attributes are always sent.
     */
    public Observable<List<GoodsSKUVO>> querySkus(Long categoryId, long sellChannel, String key,
                                                  int pageSize, int pageNo) {
        Map<String, Serializable> params = new HashMap<>();
        if (categoryId != null && categoryId > 0) {
            List<Long> list = new ArrayList<>();
            list.add(categoryId);
            // Cast to ArrayList because the map's values must be Serializable and the List
            // interface is not.
            params.put("category_ids", (ArrayList) list);
        }
        if (sellChannel > 0) {
            params.put("selling_channel", sellChannel);
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("name_or_sku_no", key);
        }
        params.put("page_size", pageSize);
        params.put("page_no", pageNo);
        params.put("is_filter", true);
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(3);
        params.put("attributes", (ArrayList) list);
        return skuTask.querySkuPage(params)
                .map(new Func1<NetCarmenPaginatorDataResponse<GoodsSKUDTO>, List<GoodsSKUVO>>() {
                    @Override
                    public List<GoodsSKUVO> call(NetCarmenPaginatorDataResponse<GoodsSKUDTO> response) {
                        // Stays null when the response or its items are null, so subscribers must
                        // handle a null list as well as an empty one.
                        List<GoodsSKUVO> voList = null;
                        if (response != null && response.items != null) {
                            voList = new CopyOnWriteArrayList<>();
                            GoodsSKUVO vo;
                            for (GoodsSKUDTO dto : response.items) {
                                vo = skuConverter.convert(dto);
                                if (vo == null) {
                                    Log.debug(logTag, "queryOfflineGoodsList : error = vo is null");
                                    continue;
                                }
                                // hasMore is checked against the same paginator for every item, so
                                // all VOs of one page get the same enabled flag; for example, page
                                // 3 of size 20 with 45 in total disables every item.
                                boolean enabled = hasMore(response.paginator);
                                vo.setEnabled(enabled);
                                voList.add(vo);
                            }
                        }
                        return voList;
                    }
                });
    }

    /**
     * Creates a stock unit and reports through messageResult, the same LiveData used by the SKU
     * edit, delete and category methods, so the channel alone does not tell which action finished.
     */
    public void addUnit(int unitStatus, String unitName) {
        Subscription subscription = unitTask.createGoodsUnit(unitStatus, unitName)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        messageResult.postValue(LiveResult.success("新增库存单位成功"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        messageResult.postValue(LiveResult.<String>failure(throwable));
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Empty number, spec and barcode strings are omitted, while the name is always put even when
     * null. A goods id of zero leaves category_id out.
     */
    public void saveSku(@NonNull GoodsSKUVO vo, String number, String skuName, String spec,
                        String barcode, long costPrice, long stockCount) {
        Map<String, Serializable> params = new HashMap<>();
        if (!TextUtils.isEmpty(number)) {
            params.put("sku_no", number);
        }
        params.put("name", skuName);
        if (!TextUtils.isEmpty(spec)) {
            params.put("specifications", spec);
        }
        if (!TextUtils.isEmpty(barcode)) {
            params.put("photo_url", barcode);
        }
        if (vo.getGoodsId() != 0) {
            params.put("category_id", vo.getGoodsId());
        }
        // A null or empty VO unit falls back to a fixed default unit string.
        params.put("unit", TextUtils.isEmpty(vo.getUnit()) ? "件" : vo.getUnit());
        // The two vendor fields are sent together, and only when the VO's vendor id is non-zero.
        if (vo.getDefaultVendorId() != 0) {
            params.put("default_vendor_name", vo.getDefaultVendorName());
            params.put("default_vendor_id", vo.getDefaultVendorId());
        }
        // A SKU id of 0 marks a new SKU. Only then are cost price and stock count sent, and the
        // result arrives on idResult. Otherwise sku_id is added and the result arrives on
        // messageResult.
        boolean isCreate = vo.getSkuId() == 0;
        if (isCreate) {
            params.put("last_cost_price", costPrice);
            params.put("stock_num", stockCount);
            /* 新增 */
            createSku(params);
        } else {
            /* 编辑 */
            params.put("sku_id", vo.getSkuId());
            updateSku(params);
        }
    }

    /**
     * Fetches one SKU and posts the converted VO to skuResult. An empty skuNo sends an empty
     * parameter map, and the VO is posted as a success even if the converter returns null.
     */
    public void loadSku(String skuNo) {
        Map<String, Serializable> params = new HashMap<>();
        if (!TextUtils.isEmpty(skuNo)) {
            params.put("sku_id", skuNo);
        }
        Subscription subscription = skuTask.fetchSkuByParams(params).subscribe(new Action1<GoodsSKUDTO>() {
            @Override
            public void call(GoodsSKUDTO dto) {
                GoodsSKUVO vo = skuConverter.convert(dto);
                skuResult.postValue(LiveResult.success(vo));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                skuResult.postValue(LiveResult.<GoodsSKUVO>failure(throwable));
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * A null or empty list sends the request without sku_ids; the outcome goes to messageResult.
     */
    public void deleteSkus(ArrayList<Long> skuList) {
        Map<String, Serializable> params = new HashMap<>();
        if (skuList != null && !skuList.isEmpty()) {
            params.put("sku_ids", skuList);
        }
        Subscription subscription = skuTask.deleteSkus(params).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                messageResult.postValue(LiveResult.success("商品已删除"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                messageResult.postValue(LiveResult.<String>failure(throwable));
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * A null or empty list omits sku_ids, and a null or non-positive goodsId omits category_id;
     * the request is sent in either case.
     */
    public void updateCategory(ArrayList<Long> skuList, Long goodsId) {
        Map<String, Serializable> params = new HashMap<>();
        if (skuList != null && !skuList.isEmpty()) {
            params.put("sku_ids", skuList);
        }
        if (goodsId != null && goodsId > 0) {
            params.put("category_id", goodsId);
        }
        Subscription subscription = skuTask.updateSkuCategory(params).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                messageResult.postValue(LiveResult.success("修改分类成功"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                messageResult.postValue(LiveResult.<String>failure(throwable));
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Unlike loadSku, returns an unsubscribed Observable and posts nothing. An empty skuNo returns
     * Observable.empty(), which completes without emitting, so onNext never runs.
     */
    public Observable<GoodsSKUVO> fetchSku(String skuNo) {
        if (TextUtils.isEmpty(skuNo)) {
            return Observable.empty();
        }
        return skuTask.fetchSkuDetail(skuNo)
                .map(new Func1<GoodsSKUDTO, GoodsSKUVO>() {
                    @Override
                    public GoodsSKUVO call(GoodsSKUDTO dto) {
                        return skuConverter.convert(dto);
                    }
                });
    }

    public MutableLiveData<LiveResult<String>> getMessageResult() {
        return messageResult;
    }

    public MutableLiveData<LiveResult<Long>> getIdResult() {
        return idResult;
    }
}
