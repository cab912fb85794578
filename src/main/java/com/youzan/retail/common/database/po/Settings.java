/*
 * Holds one SETTINGS row as five nullable fields: a generated id, a scope number, a name/value
 * text pair and a kdtId, with a no-argument constructor and one that takes every field.
 */
package com.youzan.retail.common.database.po;

public class Settings {

    /**
     * Null until the row is inserted; SettingsDao then writes the generated id here.
     */
    private Long settingId;
    private Integer scope;
    private String name;
    private String value;
    private Long kdtId;

    public Settings() {
    }

    /**
     * Argument order equals the table's column order, which SettingsDao.readEntity relies on when
     * it passes cursor columns by position.
     */
    public Settings(Long settingId, Integer scope, String name, String value, Long kdtId) {
        this.settingId = settingId;
        this.scope = scope;
        this.name = name;
        this.value = value;
        this.kdtId = kdtId;
    }

    public Long getSettingId() {
        return settingId;
    }

    public void setScope(Integer scope) {
        this.scope = scope;
    }

    public void setSettingId(Long settingId) {
        this.settingId = settingId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getScope() {
        return scope;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
