package com.youzan.bizperm;

/**
 * A staff member's permissions in one shop and business: the keys PermVerifier looks them up
 * by (kdtId, staffId, bizId) and their mask.
 */
public class StaffPerm {
    /**
     * Null until the row is inserted; StaffPermDao then sets it to the new row id.
     */
    private Long id;
    private String kdtId;
    private String staffId;
    /**
     * Holds the business id (Biz.getId()), not the code used for permission groups.
     */
    private String bizId;
    /**
     * Matched against the mask stored with each permission group.
     */
    private String mask;

    public StaffPerm() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKdtId() {
        return kdtId;
    }

    public void setKdtId(String kdtId) {
        this.kdtId = kdtId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
