/*
 * Declares an empty class whose toString only defers to Object's.
 */
package com.youzan.retail.income;

public class RemoteApi {
    @Override
    public String toString() {
        return super.toString();
    }
}
