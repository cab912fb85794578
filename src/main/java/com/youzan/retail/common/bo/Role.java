/*
 * Holds a role id; @Keep stops shrinking from removing or renaming it.
 */
package com.youzan.retail.common.bo;

import android.support.annotation.Keep;

@Keep
public class Role {
    public int roleId;
}
