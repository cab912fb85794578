/*
 * Turns a whitelist flag into a result for one member. When whitelisted, it asks the server to
 * refresh the member's level; otherwise it emits false at once.
 */
package com.youzan.retail.member.vm;

import rx.Observable;
import rx.functions.Func1;

class WhitelistGate implements Func1<Boolean, Observable<Boolean>>{
    String memberId;
    RequestDetailVM vm;

    @Override
    public Observable<Boolean> call(Boolean whitelisted) {
        // Unboxing needs a non-null flag.
        boolean whiteTesting = whitelisted.booleanValue();
        if (whiteTesting) {
            return vm.memberTask.refreshMemberLevel(memberId)
                    .onErrorReturn(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            // A failed refresh is reported as false instead of as an error.
                            return false;
                        }
                    });
        }

        return Observable.just(false);
    }
}
