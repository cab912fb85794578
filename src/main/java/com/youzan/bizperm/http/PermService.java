/*
 * Declares the two form-encoded POST gateway calls, one for staff permissions and one for the menu
 * permission list, each returning an Observable of the parsed response.
 */
package com.youzan.bizperm.http;

import com.youzan.bizperm.http.entity.MenuPermResp;
import com.youzan.bizperm.http.entity.StaffPermResp;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PermService {

  /**
   * PermTask calls this through the OAuth entry service, passing the token and business code as
   * form fields.
   */
  @FormUrlEncoded
  @POST("shopco.retail.shop.single.userperms/1.0.0/query")
  Observable<StaffPermResp> queryStaffPerms(@Field("access_token") String accessToken,
      @Field("biz") String biz);

  /**
   * 查询权限点列表/菜单列表
   */
  @FormUrlEncoded
  @POST("shopco.retail.shop.single.sam.menulist/1.0.0/query")
  Observable<MenuPermResp> queryMenuPerms(@FieldMap Map<String, String> kv);

}
