package com.youzan.bizperm.http.converter;

import com.youzan.bizperm.Biz;
import com.youzan.bizperm.BizPerms;
import com.youzan.bizperm.StringUtil;
import com.youzan.bizperm.http.IConverter;
import com.youzan.bizperm.http.entity.MenuPermResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only menus with a non-empty retail permission list.
 */
public class MenuPermResp2BizPermGroups implements IConverter<MenuPermResp, List<BizPerms>> {

  public List<BizPerms> convert(MenuPermResp from) {
    // Stays null when no menu qualifies, so callers get null instead of an empty list.
    List<BizPerms> to = null;
    if (from != null
        && from.getResponse() != null
        && from.getResponse().getRetailMenuVOs() != null
        && !from.getResponse().getRetailMenuVOs().isEmpty()) {
      for (MenuPermResp.ResponseBean.RetailMenuVOsBean response : from.getResponse()
          .getRetailMenuVOs()) {
        // Null entries and menus without retail perms are skipped, not treated as errors.
        if (response == null || response.getMapBizPerms() == null
            || response.getMapBizPerms().getRetail() == null
            || response.getMapBizPerms().getRetail().isEmpty()) {
          continue;
        }
        BizPerms bizPerms = new BizPerms();
        bizPerms.setMenuId(response.getMenuId());
        // The menu id is the permission id that PermVerifier.hasPerm looks rows up by.
        bizPerms.setPermId(response.getMenuId());
        bizPerms.setMenuName(response.getMenuName());
        // Every group is tagged as retail since only the retail list is read.
        bizPerms.setBiz(Biz.RETAIL.getCode());
        // The retail list is the menu's permission mask (words of bits), stored comma-joined (a
        // null word as "0"); hasPerm compares it with the staff member's mask.
        bizPerms.setPerms(StringUtil.join(response.getMapBizPerms().getRetail(), "0"));
        bizPerms.setMask(bizPerms.getPerms());
        if (to == null) {
          to = new ArrayList<>();
        }
        to.add(bizPerms);
      }
    }
    return to;
  }
}
