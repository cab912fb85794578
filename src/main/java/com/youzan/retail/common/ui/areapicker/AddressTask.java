/*
 * Creates an AddressService and defines three Rx functions for loading areas. ConvertAndCacheAreas
 * turns the regions of an AreasResponse into a root AreaModel and stores it as JSON. EmptyOnError
 * replaces an error with completion without items. ReadCachedAreas emits the cached model. Writes
 * and reads use the same preferences file and key, so what ConvertAndCacheAreas stores is what
 * ReadCachedAreas returns.
 */
package com.youzan.retail.common.ui.areapicker;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.service.AddressService;
import com.youzan.retail.common.utils.PrefUtils;
import com.youzan.retail.account.http.response.AreasResponse;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class AddressTask {

  private AddressService addressService;
  private final String areaPrefsName = "retail_area";
  private final String areaKey = "retail_area_key";

  public AddressTask() {
    addressService = NetFactory.createService(AddressService.class);
  }

  static class ConvertAndCacheAreas implements Func1<AreasResponse, AreaModel> {

    ConvertAndCacheAreas() {
    }

    public AreaModel call(AreasResponse rsp) {
      AreaModel root = AreasResponse.convertModel(rsp.regions);
      PrefUtils prefs = new PrefUtils(
              BaseApp.get().getSharedPreferences("retail_area", Context.MODE_PRIVATE));
      // The cache write happens inside the mapping, so each successful response overwrites the
      // previous cached tree before it is emitted.
      prefs.put("retail_area_key", new Gson().toJson(root));
      return root;
    }
  }

  static class EmptyOnError implements Func1<Throwable, Observable<? extends AreaModel>> {

    EmptyOnError() {
    }

    public Observable<? extends AreaModel> call(Throwable throwable) {
      return Observable.empty();
    }
  }

  static class ReadCachedAreas implements Func0<Observable<AreaModel>> {

    ReadCachedAreas() {
    }

    public Observable<AreaModel> call() {
      PrefUtils prefs = new PrefUtils(
              BaseApp.get().getSharedPreferences("retail_area", Context.MODE_PRIVATE));
      String areaStr = prefs.getString("retail_area_key", "");
      // No cached JSON yet means completion with nothing emitted rather than an error.
      if (TextUtils.isEmpty(areaStr)) {
        return Observable.empty();
      }
      try {
        return Observable.just(new Gson().fromJson(areaStr, AreaModel.class));
      } catch (Exception e) {
        return Observable.empty();
      }
    }
  }
}
