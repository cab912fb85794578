package com.youzan.retail.common.ui.areapicker;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.service.AddressService;

/**
 * Holds the address service; the area data is cached under the "retail_area" prefs name and key.
 */
public class AddressTask {

  private AddressService addressService;
  private final String areaPrefsName = "retail_area";
  private final String areaKey = "retail_area_key";

  public AddressTask() {
    addressService = NetFactory.createService(AddressService.class);
  }

}
