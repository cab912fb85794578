/*
 * Holds only the shop info result, a LiveResult of ShopInfoBO that SettingShopInfoSubscriber
 * writes.
 */
package com.youzan.retail.settings.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.bo.ShopInfoBO;

public class SettingShopInfoVM extends ViewModel {
    public final MutableLiveData<LiveResult<ShopInfoBO>> shopInfo = new MutableLiveData<>();
}
