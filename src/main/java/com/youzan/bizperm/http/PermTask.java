/*
 * Runs the menu and staff permission queries so that requests execute on an IO thread and results
 * arrive on the Android main thread.
 */
package com.youzan.bizperm.http;

import android.content.Context;

import com.youzan.bizperm.Utils;
import com.youzan.bizperm.http.entity.MenuPermResp;
import com.youzan.bizperm.http.entity.StaffPermResp;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PermTask {

  /**
   * Equals the gateway entry prefix plus the path in PermService.queryMenuPerms and is passed to
   * Utils.getSignedParams.
   */
  private static final String JAPI_MENU_PERM =
      "/gw/entry/shopco.retail.shop.single.sam.menulist/1.0.0/query";

  public Observable<MenuPermResp> queryMenuPerms(final Context context, final String biz, final int version) {

    Map<String, String> params = new HashMap<>();
    params.put("biz", biz);
    params.put("version", String.valueOf(version));

    // The biz and version map goes to Utils.getSignedParams together with the path, and the
    // returned map is sent as the form fields.
    return HttpUtil.createService(PermService.class)
        .queryMenuPerms(Utils.getSignedParams(context, JAPI_MENU_PERM, params))
        .compose(new SchedulerTransformer<MenuPermResp>());
  }


  public Observable<StaffPermResp> queryStaffPerms(String accessToken, String biz) {
    return HttpUtil.createOauthService(PermService.class)
        .queryStaffPerms(accessToken, biz)
        .compose(new SchedulerTransformer<StaffPermResp>());
  }

}
