package com.youzan.retail.common.ui.areapicker;

import com.google.gson.Gson;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.utils.PrefUtils;
import com.youzan.retail.common.vo.AreasResponse;

import rx.functions.Func1;

/**
 * Converts the regions response into a tree and caches it as JSON, so later lookups can work
 * offline.
 */
class AddressTask$1 implements Func1<AreasResponse, AreaModel> {

  AddressTask$1() {
  }

  public AreaModel call(AreasResponse rsp) {
    AreaModel root = AreasResponse.convertModel(rsp.regions);
    PrefUtils prefs = new PrefUtils(
            BaseApp.get().getSharedPreferences("retail_area", 0));
    prefs.put("retail_area_key", (Object) new Gson().toJson(root));
    return root;
  }
}
