/*
 * View model that loads the data for goods recommendation lists: time-limited discount SKUs,
 * points SKUs, top-selling SKU pairs, the SKUs for those pairs and bale activities. Each load
 * method subscribes to one source and posts a LiveResult success or failure into its own public
 * LiveData, so the screen observes the five holders separately. loadSkusByPairs accepts the same
 * List<Pair<Long, Long>> that loadRecommendPairs posts, which lets a caller feed one into the
 * other.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;
import android.util.Pair;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.goods.dao.GoodsBizDao;
import com.youzan.retail.goods.dao.PointGoodsBizDao;
import com.youzan.retail.goods.dao.TLDBizDao;
import com.youzan.retail.goods.http.task.GoodsTask;
import com.youzan.router.Navigator;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class GoodsRecommVM extends BaseVM {

    /**
     * Each holder is written by exactly one load method: skuLiveData by loadTimeLimitedSkus,
     * pointSkuLiveData by loadPointSkus, pairLiveData by loadRecommendPairs, recommSkuLiveData by
     * loadSkusByPairs and baleActivityLiveData by loadBaleActivities.
     */
    public MutableLiveData<LiveResult<List<SKU>>> skuLiveData = new MutableLiveData<>();
    public MutableLiveData<LiveResult<List<PointGoodsSKU>>> pointSkuLiveData = new MutableLiveData<>();
    public MutableLiveData<LiveResult<List<Pair<Long, Long>>>> pairLiveData = new MutableLiveData<>();
    public MutableLiveData<LiveResult<List<SKU>>> recommSkuLiveData = new MutableLiveData<>();
    public MutableLiveData<LiveResult<List<Object>>> baleActivityLiveData = new MutableLiveData<>();

    private TLDBizDao tldBizDao;
    private PointGoodsBizDao pointGoodsBizDao;
    private GoodsTask goodsTask;
    private GoodsBizDao goodsBizDao;
    public GoodsRecommVM() {
        tldBizDao = new TLDBizDao();
        pointGoodsBizDao = new PointGoodsBizDao();
        goodsTask = new GoodsTask();
        goodsBizDao = new GoodsBizDao();
    }

    /**
     * Results are posted with postValue, so these callbacks may run on any thread while observers
     * still receive the values on the main thread.
     */
    public void loadTimeLimitedSkus() {
        tldBizDao.getDiscountSkus(-1, -1).subscribe(new Action1<List<SKU>>() {
            @Override
            public void call(List<SKU> skuList) {
                skuLiveData.postValue(LiveResult.success(skuList));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                skuLiveData.postValue(LiveResult.failure(throwable));
            }
        });
    }


    /**
     * The pairs are handed to GoodsBizDao unchanged; the SKUs it finds, or its error, go to
     * recommSkuLiveData rather than skuLiveData.
     */
    public void loadSkusByPairs(List<Pair<Long, Long>> list) {
        goodsBizDao.getSkusByPairs(list).subscribe(new Action1<List<SKU>>() {
            @Override
            public void call(List<SKU> skuList) {

                recommSkuLiveData.postValue(LiveResult.success(skuList));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                recommSkuLiveData.postValue(LiveResult.failure(throwable));
            }
        });
    }

    public void loadPointSkus() {
        pointGoodsBizDao.listPointGoodsSkus(null, -1, -1).subscribe(new Action1<List<PointGoodsSKU>>() {
            @Override
            public void call(List<PointGoodsSKU> pointGoodsSKUList) {
                pointSkuLiveData.postValue(LiveResult.success(pointGoodsSKUList));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pointSkuLiveData.postValue(LiveResult.failure(throwable));
            }
        });
    }

    public void loadRecommendPairs() {
        goodsTask.fetchTopSaleGoodsSkus(8, 1).subscribe(new Action1<List<Pair<Long, Long>>>() {
            @Override
            public void call(List<Pair<Long, Long>> pairList) {
                pairLiveData.postValue(LiveResult.success(pairList));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pairLiveData.postValue(LiveResult.failure(throwable));
            }
        });
    }

    /**
     * The activities come from whatever is registered under get_bale_activities in Navigator; its
     * return value is cast to an Observable of a list of objects without a check, and the list
     * contents are passed on untyped.
     */
    public void loadBaleActivities() {
        Observable<List<Object>> observable = (Observable<List<Object>>)Navigator.invokeMethod("get_bale_activities");
        observable.subscribe(new Action1<List<Object>>() {
            @Override
            public void call(List<Object> objects) {
                baleActivityLiveData.postValue(LiveResult.success(objects));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                baleActivityLiveData.postValue(LiveResult.failure(throwable));
            }
        });
    }
}
