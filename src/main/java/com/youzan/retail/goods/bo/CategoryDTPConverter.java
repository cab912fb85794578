/*
 * Turns a category DTO from the HTTP layer into a Category entity by copying id, kdtId, name,
 * parent id and score one to one; a null DTO yields null.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.goods.http.dto.CategoryDTO;

public class CategoryDTPConverter implements IConverter<CategoryDTO, Category> {

    @Override
    public Category convert(CategoryDTO categoryDTO) {
        if(null == categoryDTO) {
            return null;
        }

        Category category = new Category();
        category.setId(categoryDTO.getId());
        category.setKdtId(categoryDTO.getKdtId());
        category.setName(categoryDTO.getName());
        category.setParentId(categoryDTO.getParentId());
        category.setScore(categoryDTO.getScore());
        return category;
    }
}
