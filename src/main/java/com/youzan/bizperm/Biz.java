package com.youzan.bizperm;

/**
 * The business whose permissions are checked: its id (sent as "biz" to the permission service
 * and stored with the staff permissions) and its code (stored with the permission groups).
 */
public enum Biz {
    /**
     * The id and code hold the same string here, but staff permissions store the id and permission
     * groups store the code, so keep both.
     */
    CASHIER("cashier", "cashier"),
    RETAIL("retail", "retail");

    private final String id;
    private final String code;

    Biz(String id, String code) {
        this.id = id;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
