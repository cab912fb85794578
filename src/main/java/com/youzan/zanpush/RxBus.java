/*
 * A lazily created singleton holds serialized subjects, and static post and observe methods work
 * on the publish subject. Serializing allows onNext to be called from several threads. Subscribers
 * see only events posted after they subscribe.
 */
package com.youzan.zanpush;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class RxBus {
    private SerializedSubject<Object, Object> publishSubject =
            new SerializedSubject<>(PublishSubject.create());

    private SerializedSubject<Object, Object> behaviorSubject =
            new SerializedSubject<>(BehaviorSubject.create());


    private RxBus() {}

    /**
     * Holder idiom: the instance is built on the first getInstance call, with thread safety coming
     * from class initialization.
     */
    private static class RxBusHolder {
        private final static RxBus instance = new RxBus();
    }

    private static RxBus getInstance() {
        return RxBusHolder.instance;
    }


    /**
     * 订阅指定类型的事件
     *
     * @param eventType Class type
     * @return Observable of eventType
     */
    public static <T> Observable<T> observe(Class<T> eventType) {
        // ofType filters and casts, so one stream carries every event type and each observer gets
        // only its class and subclasses.
        return getInstance().publishSubject.ofType(eventType);
    }


    /**
     * 发布一个事件
     *
     * @param event event
     */
    public static void post(Object event) {
        getInstance().publishSubject.onNext(event);
    }


    public static void postError(Throwable error) {
        getInstance().publishSubject.onNext(error);
    }
}
