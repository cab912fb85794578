/*
 * Source side of a sync: says whether a sync is pending, can drop its cache, and emits pages of
 * items, each carrying a flag that more pages follow.
 */
package com.youzan.retail.common.sync;

import android.support.annotation.NonNull;

import java.util.List;

import rx.Observable;

public interface IDataSource extends ISyncEvent {

  class DataSource {
    private List items;
    private boolean more;

    public DataSource(List items, boolean more) {
      this.items = items;
      this.more = more;
    }

    public List getItems() {
      return items;
    }

    public boolean isMore() {
      return more;
    }
  }

  boolean needsSync();

  void clearCache();

  @NonNull
  Observable<DataSource> fetchData();
}
