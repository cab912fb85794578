package com.youzan.bizperm.http.converter;

import com.youzan.bizperm.StaffPerm;
import com.youzan.bizperm.StringUtil;
import com.youzan.bizperm.http.IConverter;
import com.youzan.bizperm.http.entity.StaffPermResp;

/**
 * Attaches the caller's token, biz code and shop id to the permissions returned by the server.
 */
public class StaffPermResp2StaffPerm implements IConverter<StaffPermResp, StaffPerm> {

  private final String accessToken;
  private final String bizCode;
  private final String shopId;

  public StaffPermResp2StaffPerm(String accessToken, String bizCode, String shopId) {
    this.accessToken = accessToken;
    this.bizCode = bizCode;
    this.shopId = shopId;
  }

  public StaffPerm convert(StaffPermResp from) {
    StaffPerm to = null;
    // Null or empty permission lists give a null result rather than a StaffPerm with no perms.
    if (from != null
        && from.getResponse() != null
        && from.getResponse().getPerms() != null
        && !from.getResponse().getPerms().isEmpty()) {
      to = new StaffPerm();
      to.setAccessToken(accessToken);
      to.setBizCode(bizCode);
      to.setShopId(shopId);
      // Same "0" separator as MenuPermResp2BizPermGroups.
      to.setPerms(StringUtil.join(from.getResponse().getPerms(), "0"));
    }
    return to;
  }
}
