package com.youzan.retail.common.database.po;

/**
 * Entity row for table TIME_LIMITED_DISCOUNT: one time-limited discount activity of a shop, keyed
 * by the activity id. period holds the activity's period as JSON text (TLDActivityDTO.PeriodBean).
 */
public class TimeLimitedDiscount {

    /**
     * The activity id and the row key; getActivityId returns this same field.
     */
    private Long id;
    private Long kdtId;
    private String name;
    private String desc;
    /**
     * JSON text, stored and returned unchanged; nothing here parses it.
     */
    private String period;
    private Long startTime;
    private Long endTime;
    private Long createTime;
    private Long updateTime;

    public TimeLimitedDiscount() {
    }

    public TimeLimitedDiscount(Long id) {
        this.id = id;
    }

    /** Argument order matches the column order TimeLimitedDiscountDao.readEntity reads. */
    public TimeLimitedDiscount(Long id, Long kdtId, String name, String desc, String period,
                               Long startTime, Long endTime, Long createTime, Long updateTime) {
        this.id = id;
        this.kdtId = kdtId;
        this.name = name;
        this.desc = desc;
        this.period = period;
        this.startTime = startTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        // Also changes what getActivityId returns, since both read this one field.
        this.id = id;
    }

    /** The activity id, which is this row's key. */
    public Long getActivityId() {
        return id;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public String getName() {
        return name;
    }

    /**
     * Also changes what getActivityName returns, since both read this one field.
     */
    public void setName(String name) {
        this.name = name;
    }

    /** The activity name, which is this row's name. */
    public String getActivityName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
