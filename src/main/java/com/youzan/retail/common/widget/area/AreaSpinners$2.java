package com.youzan.retail.common.widget.area;

import rx.functions.Action1;

/**
 * Drops every throwable, so a failed load leaves the spinners untouched.
 */
class AreaSpinners$2 implements Action1<Throwable> {
                            @Override
                            public void call(Throwable throwable) {
                             }
                        }
