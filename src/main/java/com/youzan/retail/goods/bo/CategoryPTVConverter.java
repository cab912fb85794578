/*
 * Builds a CategoryVO from a Category entity: name and id copy over, the parent id is read from
 * the parent entity and is 0 when there is none, and the child count is the children list size, 0
 * when that list is null.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.goods.vo.CategoryVO;

import java.util.List;

public class CategoryPTVConverter implements IConverter<Category, CategoryVO>{

    @Override
    public CategoryVO convert(Category category) {
        if(null == category) {
            return null;
        }

        CategoryVO vo = new CategoryVO();
        vo.setName(category.getName());
        vo.setCategoryId(category.getId());
        Category parent = category.getParent();
        Long pid = 0L;
        if(null != parent) {
            pid = parent.getId().longValue();
        }
        vo.setParentId(pid);
        List<Category> cl = category.getChildren();
        Integer childSize = 0;
        if(null != cl) {
            childSize = cl.size();
        }
        vo.setChildCount(childSize);
        return vo;
    }
}
