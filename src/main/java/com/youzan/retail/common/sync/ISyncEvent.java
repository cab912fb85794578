/*
 * Supplies the Class key that pairs sources with destinations during sync.
 */
package com.youzan.retail.common.sync;

import android.support.annotation.NonNull;

public interface ISyncEvent {

  @NonNull
  Class getEventClass();

}
