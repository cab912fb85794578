package com.youzan.zanpush;

/**
 * Lists the supported push vendors, each with a lowercase name and a numeric id; only the name has
 * a getter.
 */
public enum PushPlatform {

    MI("xiaomi", 1),
    HUAWEI("huawei", 2),
    GETUI("getui", 3);

    private String name;
    private String label;
    private int platformId;

    PushPlatform(String name, int platformId) {
        this.name = name;
        this.label = name;
        this.platformId = platformId;
    }

    public String getName() {
        return name;
    }
}
