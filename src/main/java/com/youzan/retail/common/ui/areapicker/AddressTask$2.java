package com.youzan.retail.common.ui.areapicker;

import rx.Observable;
import rx.functions.Func1;

/**
 * On any error the result is an empty stream, so failures never reach the subscriber.
 */
class AddressTask$2 implements Func1<Throwable, Observable<? extends AreaModel>> {

  AddressTask$2() {
  }

  public Observable<? extends AreaModel> call(Throwable throwable) {
    return Observable.c();
  }
}
