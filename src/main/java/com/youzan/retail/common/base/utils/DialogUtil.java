/*
 * Builds Android AlertDialogs in several shapes: plain ones with a custom view and two buttons,
 * themed or headed variants, message dialogs with up to three buttons, and single-choice lists.
 * The message-style methods all pass through showAlertDialog into buildAlertDialog, and
 * showAlertDialog then adds a no-op show listener. It shows the dialog only when the context is an
 * Activity that is not finishing. createDialog, createThemedDialog, createSimpleDialog,
 * createListDialog and buildAlertDialog only build the dialog and leave showing to the caller.
 * createContainerDialog, the createAlertDialog overloads, showAlertDialog, showDialog and
 * showListDialog also try to show it.
 */
package com.youzan.retail.common.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.youzan.retail.common.R;
import com.youzan.retail.common.widget.DialogContainerView;

import java.util.List;

/**
 * Wrapper for displaying dialogs
 */
public class DialogUtil {

    /**
     * 创建 全局的 dialog
     */
    public static Dialog createDialog(Context context,
                                      View contentView,
                                      String dialogTitle,
                                      String positiveAction,
                                      String negativeAction,
                                      DialogInterface.OnClickListener positiveButtonListener,
                                      DialogInterface.OnClickListener negativeButtonListener,
                                      boolean cancelable) {

        // The dialog is only created, not shown; the caller must call show().
        Dialog dialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .setTitle(dialogTitle)
                .setPositiveButton(positiveAction, positiveButtonListener)
                .setNegativeButton(negativeAction, negativeButtonListener)
                .create();

        // One flag drives both back-key cancel and cancel on outside touch, so a non-cancelable
        // dialog closes only through its buttons or from code.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }


    /**
     * Same as createDialog but passes themeId to the builder, so the dialog takes that style
     * instead of the context's default alert theme.
     */
    public static Dialog createThemedDialog(Context context,
                                            View contentView,
                                            String dialogTitle,
                                            String positiveAction,
                                            String negativeAction,
                                            DialogInterface.OnClickListener positiveButtonListener,
                                            DialogInterface.OnClickListener negativeButtonListener,
                                            boolean cancelable,
                                            int themeId) {

        Dialog dialog = new AlertDialog.Builder(context, themeId)
                .setView(contentView)
                .setTitle(dialogTitle)
                .setPositiveButton(positiveAction, positiveButtonListener)
                .setNegativeButton(negativeAction, negativeButtonListener)
                .create();

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }
    /**
     * 创建 带头部 的 dialog
     */
    public static Dialog createContainerDialog(Context context,
                                               View contentView,
                                               String dialogTitle,
                                               String leftTitle,
                                               String rightTitle,
                                               View.OnClickListener leftTitleClickListener,
                                               View.OnClickListener rightTitleClickListener,
                                               boolean cancelable,
                                               boolean dismissDialogOnActionClick) {

        // The content view is placed inside a DialogContainerView that supplies the title row with
        // left and right actions; the finished dialog is shown right away when the context is a
        // live Activity.
        final DialogContainerView dialogContainerView = new DialogContainerView(context);

        // Empty or null side titles are skipped, leaving the container's own setting for that
        // side.
        if (!TextUtils.isEmpty(leftTitle)) {
            dialogContainerView.setLeftTitle(leftTitle);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            dialogContainerView.setRightTitle(rightTitle);
        }

        dialogContainerView.setTitle(dialogTitle);
        dialogContainerView.addView(contentView);

        // Uses the library's R.style.dialog theme and sets no builder title or buttons; the header
        // comes only from the container view.
        Dialog dialog = new AlertDialog.Builder(context, R.style.dialog)
                .setView(dialogContainerView)
                .create();

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        // Both header click handlers capture this reference to dismiss the dialog after the
        // caller's listener runs.
        final Dialog finalDialog = dialog;

        dialogContainerView.setOnLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener, if any, runs before the optional dismiss; with
                // dismissDialogOnActionClick false the dialog stays open and the listener must
                // close it itself.
                if (leftTitleClickListener != null) {
                    leftTitleClickListener.onClick(v);
                }

                if (dismissDialogOnActionClick) {
                    finalDialog.dismiss();
                }
            }
        });

        dialogContainerView.setOnRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left action: listener first, then dismiss when requested.
                if (rightTitleClickListener != null) {
                    rightTitleClickListener.onClick(v);
                }

                if (dismissDialogOnActionClick) {
                    finalDialog.dismiss();
                }
            }
        });

        // With a non-Activity context, such as an application context, the dialog is returned
        // unshown; a finishing Activity is skipped so no window is attached to a screen that is
        // going away.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Passes null for title, both button texts and both listeners, leaving a themed dialog that
     * holds only contentView.
     */
    public static Dialog createSimpleDialog(Context context, View contentView, boolean cancelable, int theme) {
        return createThemedDialog(context, contentView, null, null, null, null, null, cancelable, theme);
    }

    /**
     * Despite the name, this goes through showAlertDialog and so shows the dialog when the context
     * is a live Activity; here there is one OK button, no title, and the dialog is not cancelable.
     */
    public static AlertDialog createAlertDialog(@NonNull final Context context, @Nullable final CharSequence message,
                                                @Nullable final String okText, @Nullable final DialogInterface.OnClickListener clickListener) {
        return showAlertDialog(context, null, message, okText, null, null, clickListener, null, null, false);
    }

    /**
     * Same single-button dialog as above, with cancelability chosen by the caller.
     */
    public static AlertDialog createAlertDialog(@NonNull final Context context, @Nullable CharSequence message,
                                                @Nullable String okText, @Nullable DialogInterface.OnClickListener clickListener,
                                                boolean cancelable) {
        return showAlertDialog(context, null, message, okText, null, null, clickListener, null, null, cancelable);
    }

    /**
     * Two-button variant with a title; the neutral button is never added because its text is
     * passed as null.
     */
    public static AlertDialog createAlertDialog(@NonNull Context context,
                                                @Nullable String title,
                                                @Nullable CharSequence message,
                                                @Nullable String okText,
                                                @Nullable String cancelText,
                                                @Nullable DialogInterface.OnClickListener okClickListener,
                                                @Nullable DialogInterface.OnClickListener cancelClickListener,
                                                boolean cancelable) {
        return showAlertDialog(context, title, message, okText, null, cancelText, okClickListener, null, cancelClickListener, cancelable);
    }

    /**
     * Builds the dialog, then shows it only for an Activity that is not finishing; in every other
     * case the caller gets the dialog back and must show it later if wanted.
     */
    public static AlertDialog showAlertDialog(@NonNull final Context context,
                                              @Nullable String title,
                                              @Nullable CharSequence message,
                                              @Nullable String okText,
                                              @Nullable String neutralText,
                                              @Nullable String cancelText,
                                              @Nullable DialogInterface.OnClickListener okClickListener,
                                              @Nullable DialogInterface.OnClickListener neutralClickListener,
                                              @Nullable DialogInterface.OnClickListener cancelClickListener,
                                              @NonNull boolean cancelable) {
        AlertDialog dialog = buildAlertDialog(context, title, message, okText, neutralText, cancelText, okClickListener, neutralClickListener, cancelClickListener, cancelable);
        // Sets an OnShowListener whose onShow does nothing.
        setEmptyOnShowListener(dialog, context);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows a dialog with a title, a message and up to two buttons (a null text leaves a button
     * out).
     */
    public static AlertDialog showDialog(@NonNull Context context, @Nullable String title, @Nullable CharSequence message,
                                         @Nullable String okText, @Nullable String cancelText,
                                         @Nullable DialogInterface.OnClickListener okClickListener,
                                         @Nullable DialogInterface.OnClickListener cancelClickListener,
                                         boolean cancelable) {
        // Same result as the eight-argument createAlertDialog.
        return showAlertDialog(context, title, message, okText, null, cancelText, okClickListener, null, cancelClickListener, cancelable);
    }

    /**
     * The dialog is only built; the caller must show it, which showListDialog does.
     */
    @CheckResult
    public static AlertDialog createListDialog(@NonNull Context context,
                                               @Nullable String title,
                                               @NonNull List<String> items,
                                               @NonNull DialogInterface.OnClickListener onSelectListener) {
        // Each string is rendered with the list_dialog_item layout; the select listener receives
        // the tapped item's index into items, e.g. 1 for the second entry.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_dialog_item);
        arrayAdapter.addAll(items);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty title is dropped as well as a null one, so no empty title bar is requested.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.setAdapter(arrayAdapter, onSelectListener).create();
    }

    private static void setEmptyOnShowListener(AlertDialog dialog, Context context) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
    }

    /**
     * Builds without showing. Each button is added only when its text is non-null, so null text
     * omits the button even if a listener is given; a button with text but a null listener still
     * closes the dialog when pressed.
     */
    public static AlertDialog buildAlertDialog(@NonNull Context context,
                                               @Nullable String title,
                                               @Nullable CharSequence message,
                                               @Nullable String okText,
                                               @Nullable String neutralText,
                                               @Nullable String cancelText,
                                               @Nullable DialogInterface.OnClickListener okClickListener,
                                               @Nullable DialogInterface.OnClickListener neutralClickListener,
                                               @Nullable DialogInterface.OnClickListener cancelClickListener,
                                               @NonNull boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The builder's cancelable flag is applied at create(); unlike createDialog, outside-touch
        // cancel is not set separately here.
        builder.setCancelable(cancelable);
        if (okText != null) {
            builder.setPositiveButton(okText, okClickListener);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelClickListener);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, neutralClickListener);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Unlike showAlertDialog, this shows without checking whether the context is a finishing
     * Activity.
     */
    public static void showListDialog(@NonNull final Context context,
                                      @Nullable String title,
                                      @NonNull List<String> items,
                                      @NonNull DialogInterface.OnClickListener onSelectListener) {
        AlertDialog alertDialog = createListDialog(context, title, items, onSelectListener);
        alertDialog.show();
    }
}
