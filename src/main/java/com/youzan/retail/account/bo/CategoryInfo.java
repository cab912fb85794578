/*
 * Wraps the chain of category beans chosen in a picker, giving the deepest chosen bean and the
 * list of names.
 */
package com.youzan.retail.account.bo;

import com.youzan.retail.common.ui.categorypicker.CategoryTreeBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo {
    public List<CategoryTreeBean> beanList;

    public CategoryInfo(List<CategoryTreeBean> beanList) {
        this.beanList = beanList;
    }

    /**
     * Returns the last non-null bean, or null when every entry is null or the list is empty; a
     * null beanList throws.
     */
    public CategoryTreeBean getSelectCagetory() {
        CategoryTreeBean bean = null;
        for (CategoryTreeBean item : beanList) {
            if (item == null) {
                continue;
            }
            bean = item;
        }
        return bean;
    }

    /**
     * Returns null for a null or empty list. Null beans are skipped, so the result can be shorter
     * than beanList, or even empty.
     */
    public List<String> parts() {
        List<String> parts = null;
        if (beanList != null && beanList.size() != 0) {
            parts = new ArrayList(beanList.size());
            for (CategoryTreeBean bean : beanList) {
                if (bean == null) {
                    continue;
                }
                parts.add(bean.name);
            }
        }
        return parts;
    }
}
