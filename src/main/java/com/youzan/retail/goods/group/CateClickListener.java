/*
 * Callback that category rows use to report a tap: the tapped category, its adapter position and,
 * for group rows, the group it belongs to.
 */
package com.youzan.retail.goods.group;

import android.support.annotation.Nullable;

import com.xwray.groupie.Group;
import com.youzan.retail.goods.vo.CategoryVO;

public interface CateClickListener {
    void onCategoryClick(CategoryVO categoryVO, int position, @Nullable Group groupChild);
}
