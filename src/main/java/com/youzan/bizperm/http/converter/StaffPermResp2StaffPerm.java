package com.youzan.bizperm.http.converter;

import com.youzan.bizperm.StaffPerm;
import com.youzan.bizperm.StringUtil;
import com.youzan.bizperm.http.IConverter;
import com.youzan.bizperm.http.entity.StaffPermResp;

/**
 * Attaches the caller's shop (kdtId), staff id and business id to the permissions returned by the
 * server, the keys PermVerifier stores and looks them up by.
 */
public class StaffPermResp2StaffPerm implements IConverter<StaffPermResp, StaffPerm> {

  private final String kdtId;
  private final String staffId;
  private final String bizId;

  public StaffPermResp2StaffPerm(String kdtId, String staffId, String bizId) {
    this.kdtId = kdtId;
    this.staffId = staffId;
    this.bizId = bizId;
  }

  public StaffPerm convert(StaffPermResp from) {
    StaffPerm to = null;
    // Null or empty permission lists give a null result rather than a StaffPerm with no perms.
    if (from != null
        && from.getResponse() != null
        && from.getResponse().getPerms() != null
        && !from.getResponse().getPerms().isEmpty()) {
      to = new StaffPerm();
      to.setKdtId(kdtId);
      to.setStaffId(staffId);
      to.setBizId(bizId);
      // The staff member's mask words, comma-joined as in MenuPermResp2BizPermGroups.
      to.setMask(StringUtil.join(from.getResponse().getPerms(), "0"));
    }
    return to;
  }
}
