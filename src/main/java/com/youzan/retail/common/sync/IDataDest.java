/*
 * Destination side of a sync: saves a list of items asynchronously and is told whether the save
 * succeeded.
 */
package com.youzan.retail.common.sync;

import android.support.annotation.NonNull;

import java.util.List;

import rx.Observable;

public interface IDataDest extends ISyncEvent {

  @NonNull
  Observable<Boolean> saveData(List data);

  void notifySynced(boolean isSynced);

}
