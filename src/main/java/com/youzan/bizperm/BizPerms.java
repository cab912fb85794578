/*
 * Plain data holder for one row of the BIZ_PERMS table; BizPermsDao copies it field by field to
 * and from the database through these getters and setters.
 */
package com.youzan.bizperm;

/**
 * One permission group from the menu list: its menu, business and permission ids, and the
 * permission id and mask that PermVerifier matches against.
 */
public class BizPerms {
    /**
     * Boxed so it can be null. Null means the row is not inserted yet: BizPermsDao.hasKey then
     * reports no key, and updateKeyAfterInsert fills in the new row id.
     */
    private Long id;
    /**
     * Primitive like menuId, so it maps to a NOT NULL column and reads as 0 until it is set.
     */
    private long permId;
    private String mask;
    private long menuId;
    private String menuName;
    private String biz;
    private String perms;

    public BizPerms() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPermId() {
        return permId;
    }

    public void setPermId(long permId) {
        this.permId = permId;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public long getMenuId() {
        return menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getPerms() {
        return perms;
    }

    public void setPerms(String perms) {
        this.perms = perms;
    }
}
