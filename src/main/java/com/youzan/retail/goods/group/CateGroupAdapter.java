/*
 * A Groupie adapter that adds the selected group and child category ids as static fields, so every
 * instance shares them, which each item reads when it binds.
 */
package com.youzan.retail.goods.group;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.ViewHolder;

public class CateGroupAdapter<T extends ViewHolder> extends GroupAdapter<T> {
    public static Long selectedGroupId = null;
    public static Long selectedChildId = null;
}
