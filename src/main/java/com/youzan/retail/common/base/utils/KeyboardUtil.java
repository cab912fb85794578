/*
 * Shows and hides the soft keyboard for views, optionally after a delay, and can stop an EditText
 * from raising it on focus. The show and hide paths reach InputMethodManager through
 * getInputMethodManager. It yields null when the view, its context or the service is missing, and
 * the caller then does nothing.
 */
package com.youzan.retail.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Convenience methods for keyboard operations
 */
public class KeyboardUtil {

    /**
     * Hides the keyboard for whichever view currently holds focus in the Activity window; with no
     * focused view nothing happens.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            hideKeyboardForView(activity.getWindow().getCurrentFocus());
        }
    }

    /**
     * Focus is requested first since the input method attaches to the focused view; SHOW_FORCED
     * asks for the keyboard even without a direct user action.
     */
    public static void showKeyboard(View view) {
        if (view != null) {
            final InputMethodManager imm = getInputMethodManager(view);
            if (imm != null) {
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public static void showKeyboardDelayed(final View view, long delayMillis) {
        if (view != null) {
            // The delay timer runs off the main thread, and observeOn moves the callback back so
            // showKeyboard touches the view on the UI thread; the subscription is not kept, so it
            // cannot be cancelled.
            Observable.just(true)
                    .delay(delayMillis, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean show) {
                            showKeyboard(view);
                        }
                    });
        }
    }

    public static void disableSoftInput(final EditText editText) {
        if (editText != null) {
            String methodName = null;
            // The method name looked up by reflection depends on the API level; below Ice Cream
            // Sandwich the fallback is TYPE_NULL, which also blocks normal text input.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                methodName = "setShowSoftInputOnFocus";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                methodName = "setSoftInputShownOnFocus";
            }
            if (methodName == null) {
                editText.setInputType(InputType.TYPE_NULL);
            } else {
                try {
                    // getMethod finds only public methods; if the lookup or call throws, the stack
                    // trace is printed and the EditText is left unchanged.
                    Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName,
                            boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void hideKeyboardForView(View view) {
        if (view != null) {
            // Focus is cleared first, then the keyboard is hidden using the view's window token.
            view.clearFocus();
            final InputMethodManager imm = getInputMethodManager(view);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Nullable
    private static InputMethodManager getInputMethodManager(View view) {
        if (view == null) {
            return null;
        }
        final Context context = view.getContext();
        if (context == null) {
            return null;
        }
        final InputMethodManager imm;
        return ((imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)) == null) ? null : imm;
    }
}
