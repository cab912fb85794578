/*
 * Empty interface that declares no message URI constants.
 */
package com.youzan.retail.message.constants;

public interface PushMessageUri {

}
