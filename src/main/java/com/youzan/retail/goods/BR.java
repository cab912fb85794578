/*
 * Holds int ids for data-binding variables. Several names share one value: b and category are 5, d
 * and checked are 7, m, displayFlag and threeColumns are 32, compactLayout and showImageMode are
 * 33, p and selected are 37, and q, item and sku are 40. A lookup by value therefore cannot tell
 * those names apart.
 */
package com.youzan.retail.goods;

/**
 * Ids of the goods layouts' binding variables: each name holds the position of the variable it
 * binds in DataBinderMapper's lookup list.
 */
public class BR {
    public static final int b = 5;
    public static final int c = 6;
    public static final int d = 7;
    public static final int m = 32;
    public static final int p = 37;
    public static final int q = 40;
    public static final int category = 5;
    public static final int checked = 7;
    public static final int choosed = 8;
    public static final int editMode = 12;
    public static final int editable = 13;
    public static final int goods = 15;
    public static final int goodsSKU = 16;
    public static final int isFirst = 22;
    public static final int photo = 31;
    public static final int displayFlag = 32;
    public static final int threeColumns = 32;
    public static final int compactLayout = 33;
    public static final int showImageMode = 33;
    public static final int pointsRatio = 35;
    public static final int selected = 37;
    public static final int item = 40;
    public static final int sku = 40;
    public static final int status = 41;
    public static final int unit = 45;
}
