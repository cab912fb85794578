/*
 * A process-wide event bus for keyboard input and keyboard connection events, held as the single
 * enum constant. Dispatch methods post KeyboardInputEvent and KeyboardConnectEvent objects into
 * one serialized subject. Views subscribe through two typed streams that deliver on the main
 * thread. A shift key posts nothing itself but makes the next key use its shifted character. init
 * only passes the context to Dispatcher.register.
 */
package com.youzan.scanner.barcodereader;

import android.content.Context;
import android.view.KeyEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public enum ScannerHandler {

    instance;

    /**
     * Serialized so posts from several threads reach subscribers one at a time; a PublishSubject
     * replays nothing, so subscribers see only events posted after they subscribe.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    /**
     * Set by a shift key and consumed by the next non-shift key; volatile so the write is seen by
     * whichever thread dispatches that key.
     */
    private volatile boolean prefixPending = false;

    static void postConnectEvent(KeyboardConnectEvent connectEvent) {
        instance.post(connectEvent);
    }

    public void init(Context context) {
        Dispatcher.register(context);
    }

    public static void dispatchKeyEvent(final int keyCode, final KeyEvent keyEvent) {
        if (AndroidKeyMap.isShiftKey(keyCode)) {
            instance.prefixPending = true;
        } else {
            final KeyboardInputEvent inputEvent = new KeyboardInputEvent(keyCode, keyEvent);
            if (instance.prefixPending) {
                // Example: shift, then a letter key, gives text set to AndroidKeyMap's shifted
                // character. Without a pending shift, text stays null and the stream's map step
                // fills in the unshifted one.
                inputEvent.text = ScannerHelper.keyEventToScanText(keyEvent, true);
            }
            instance.prefixPending = false;

            instance.post(inputEvent);
        }
    }

    /**
     * Only enter keys with a positive scan code are taken: the key-down is posted, and true is
     * returned for the key-up too, so the caller can drop both. All other keys return false.
     */
    public static boolean handleScanEnter(final KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getScanCode() > 0) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                instance.post(new KeyboardInputEvent(KeyEvent.KEYCODE_ENTER, keyEvent));
            }

            return true;
        }

        return false;
    }

    public static Observable<KeyboardConnectEvent> keyboardConnectEvents() {
        return instance.subject.ofType(KeyboardConnectEvent.class)
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .delay(350L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .filter(new Func1<KeyboardConnectEvent, Boolean>() {
                @Override
                public Boolean call(KeyboardConnectEvent keyboardConnectEvent) {
                    return keyboardConnectEvent != null;
                }
            });
    }

    public static Observable<KeyboardInputEvent> keyboardInputEvents() {
        // Keys come faster than the main thread's requests reach the subject through the io
        // thread: they wait in a buffer, so a reader is never cut off by a missing request.
        return instance.subject
            .ofType(KeyboardInputEvent.class)
            .onBackpressureBuffer()
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .filter(new Func1<KeyboardInputEvent, Boolean>() {
                @Override
                public Boolean call(KeyboardInputEvent keyboardInputEvent) {
                    return keyboardInputEvent != null;
                }
            })
            .map(new Func1<KeyboardInputEvent, KeyboardInputEvent>() {
                @Override
                public KeyboardInputEvent call(KeyboardInputEvent inputEvent) {
                    if (inputEvent.text == null) {
                        inputEvent.text = ScannerHelper.keyEventToText(inputEvent.keyEvent);
                    }

                    return inputEvent;
                }
            })
            .filter(new Func1<KeyboardInputEvent, Boolean>() {
                @Override
                public Boolean call(KeyboardInputEvent keyboardInputEvent) {
                    // Drops events whose key maps to no text unless they are enter, so readers
                    // still get enter, which carries no text, to end a scan.
                    return keyboardInputEvent.text != null || KeyEvent.KEYCODE_ENTER == keyboardInputEvent.keyCode;
                }
            });
    }

    public void post(final Object event) {
        subject.onNext(event);
    }
}
