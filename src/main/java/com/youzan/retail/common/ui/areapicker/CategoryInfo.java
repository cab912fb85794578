/*
 * Wraps a list of category beans that may contain null entries and skips nulls when reading it.
 */
package com.youzan.retail.common.ui.areapicker;

import com.youzan.retail.common.ui.categorypicker.CategoryTreeBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo {

    public List<CategoryTreeBean> beans;

    public CategoryInfo(List<CategoryTreeBean> beans) {
        this.beans = beans;
    }

    /**
     * Returns the last non-null bean, or null if every entry is null.
     */
    public CategoryTreeBean getLast() {
        CategoryTreeBean last = null;
        for (CategoryTreeBean bean : beans) {
            if (bean != null) {
                last = bean;
            }
        }
        return last;
    }

    public List<String> getNames() {
        // Returns null for a null or empty list; otherwise returns the names of the non-null
        // beans, in order.
        if (beans == null || beans.size() == 0)
            return null;

        List<String> output = new ArrayList<>(beans.size());
        for (CategoryTreeBean bean : beans) {
            if (bean != null)
                output.add(bean.name);
        }

        return output;
    }
}
