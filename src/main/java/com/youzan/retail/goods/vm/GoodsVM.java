/*
 * Exposes a paged SKU lookup by id list, passed straight to GoodsBizDao, and a package-visible
 * LiveData that the separate success and error action classes post to.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.goods.dao.GoodsBizDao;
import com.youzan.retail.goods.dao.TLDBizDao;

import java.util.List;

import rx.Observable;

public class GoodsVM extends BaseVM {
    private TLDBizDao tldDao;
    private GoodsBizDao goodsDao;

    /**
     * Package-private so the action classes in this package can post list results and failures to
     * it.
     */
    final MutableLiveData<LiveResult<List<SKU>>> skuListResult;

    public GoodsVM() {
        super();
        tldDao = new TLDBizDao();
        goodsDao = new GoodsBizDao();
        skuListResult = new MutableLiveData<>();
    }

    public Observable<List<SKU>> queryGoods(List<Long> fullIds, int skuPageSize,
                                            int pageNo, boolean noCache) {
        return goodsDao.listSkusByIds(fullIds, skuPageSize, pageNo, noCache);
    }
}
