package com.youzan.retail.common.database;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Small helpers for building greenDAO queries.
 */
public final class DBHelper {

    private DBHelper() {
    }

    /** "property = value", or "property IS NULL" when the value is null (SQL's = never matches NULL). */
    public static WhereCondition whereEqualOrNull(Property property, Object value) {
        if (value == null) {
            // A null value therefore selects the rows whose column is NULL, rather than no rows.
            return property.isNull();
        }
        return property.eq(value);
    }
}
