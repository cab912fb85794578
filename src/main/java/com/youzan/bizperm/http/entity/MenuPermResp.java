/*
 * Gson model of the menu permission list response. The response holds a version and a list of
 * menus, and each menu has an id, a name and a per-business permission map.
 * MenuPermResp2BizPermGroups reads it and skips menus whose retail list is missing or empty. @Keep
 * keeps these classes and fields from being removed or renamed by the shrinker, since Gson fills
 * them by field name.
 */
package com.youzan.bizperm.http.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MenuPermResp {

  private ResponseBean response;

  public ResponseBean getResponse() {
    return response;
  }

  public void setResponse(ResponseBean response) {
    this.response = response;
  }

  @Keep
  public static class ResponseBean {

    private List<RetailMenuVOsBean> retailMenuVOs;

    /**
     * Primitive, so a missing JSON value leaves it at 0.
     */
    private int version;

    public List<RetailMenuVOsBean> getRetailMenuVOs() {
      return retailMenuVOs;
    }

    public int getVersion() {
      return version;
    }

    public void setRetailMenuVOs(List<RetailMenuVOsBean> retailMenuVOs) {
      this.retailMenuVOs = retailMenuVOs;
    }

    public void setVersion(int version) {
      this.version = version;
    }

    @Keep
    public static class RetailMenuVOsBean {

      private MapBizPermsBean mapBizPerms;

      /**
       * Also 0 when missing; the converter uses it as both the menu id and the permission id.
       */
      private long menuId;

      private String menuName;

      public MapBizPermsBean getMapBizPerms() {
        return mapBizPerms;
      }

      public long getMenuId() {
        return menuId;
      }

      public String getMenuName() {
        return menuName;
      }

      public void setMapBizPerms(MapBizPermsBean mapBizPerms) {
        this.mapBizPerms = mapBizPerms;
      }

      public void setMenuId(long menuId) {
        this.menuId = menuId;
      }

      public void setMenuName(String menuName) {
        this.menuName = menuName;
      }

      @Keep
      public static class MapBizPermsBean {

        /**
         * Permission mask (words of bits) of this menu for the retail business.
         */
        private List<Long> retail;

        public List<Long> getRetail() {
          return retail;
        }

        public void setRetail(List<Long> retail) {
          this.retail = retail;
        }
      }
    }
  }
}
