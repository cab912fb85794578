/*
 * Declares an empty class whose toString only calls Object's version.
 */
package com.youzan.retail.launch;

public class RemoteApi {
    @Override
    public String toString() {
        return super.toString();
    }
}
