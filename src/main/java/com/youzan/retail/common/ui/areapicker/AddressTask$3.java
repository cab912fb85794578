package com.youzan.retail.common.ui.areapicker;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.utils.PrefUtils;

import rx.Observable;
import rx.functions.Func0;

/**
 * Reads the cached area tree; a missing or unparsable cache yields an empty stream rather than an
 * error.
 */
class AddressTask$3 implements Func0<Observable<AreaModel>> {

  AddressTask$3() {
  }

  public Observable<AreaModel> call() {
    PrefUtils prefs = new PrefUtils(
            BaseApp.get().getSharedPreferences("retail_area", 0));
    String areaStr = prefs.getString("retail_area_key", "");
    if (TextUtils.isEmpty(areaStr)) {
      return Observable.c();
    }
    try {
      return Observable.a(new Gson().fromJson(areaStr, AreaModel.class));
    } catch (Exception e) {
      return Observable.c();
    }
  }
}
