/*
 * Plain holder for one staff record whose boxed fields may each be null, set either all at once
 * through the six-argument constructor or one at a time through setters, with a getter for each
 * field.
 */
package com.youzan.retail.common.database.po;

public class Staff {

    private Long staffId;
    private Long kdtId;
    private String staffName;
    private Long userId;
    private Integer role;
    private String phone;

    public Staff() {
    }

    /**
     * Arguments are taken in the order staffId, kdtId, staffName, userId, role, phone and copied
     * straight into the fields with no checks.
     */
    public Staff(Long staffId, Long kdtId, String staffName, Long userId, Integer role, String phone) {
        this.staffId = staffId;
        this.kdtId = kdtId;
        this.staffName = staffName;
        this.userId = userId;
        this.role = role;
        this.phone = phone;
    }

    public Long getStaffId() {
        return staffId;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getRole() {
        return role;
    }

    public String getPhone() {
        return phone;
    }
}
