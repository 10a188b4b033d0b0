/*
 * Builds and shows the app's AlertDialogs through one general showDialog, which the other
 * overloads fill with defaults and delegate to. The confirm variants take their button texts from
 * string resources and use the prompt string as title when none is given. The one-button variant
 * leaves out the cancel text. The items dialog uses its own builder, with a list in place of a
 * message and buttons. Each method returns the dialog already shown, so a caller can dismiss it
 * later.
 */
package com.quaralia.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaralia.app.R;

/**
 * The app's alert dialogs. A null listener closes the dialog; an empty button text hides the
 * button.
 */
public class AlertDialogHelper {
    /**
     * Icon 0 means no icon. An ok or cancel text that is null or empty leaves that button out, so
     * its listener is never used. ok goes to the positive button, cancel to the negative one, and
     * dismiss runs however the dialog closes.
     */
    public static AlertDialog showDialog(Context context, int iconRes, String title, String msg, boolean cancelable,
                                         String okText, String cancelText, DialogInterface.OnClickListener ok,
                                         DialogInterface.OnClickListener cancel, DialogInterface.OnDismissListener dismiss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(cancelable).setOnDismissListener(dismiss);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        if (!TextUtils.isEmpty(okText)) {
            builder.setPositiveButton(okText, ok);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancel);
        }
        // show() both creates the dialog and displays it, so the returned dialog is already on
        // screen.
        return builder.show();
    }

    public static AlertDialog showDialog(Context context, String title, String msg, boolean cancelable, String okText,
                                         String cancelText, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Passes icon 0 and a null dismiss listener, so dialogs made this way have no icon and no
        // dismiss callback.
        return showDialog(context, 0, title, msg, cancelable, okText, cancelText, ok, cancel, null);
    }

    public static AlertDialog showDialog(Context context, int iconRes, String title, String msg, boolean cancelable, String okText,
                                         DialogInterface.OnClickListener ok, DialogInterface.OnDismissListener dismiss) {
        // The null cancel text drops the negative button: showDialog(ctx, 0, t, m, false, "OK",
        // ok, d) shows a single OK button and no icon, and calls d on dismiss.
        return showDialog(context, iconRes, title, msg, cancelable, okText, null, ok, null, dismiss);
    }

    public static AlertDialog show(Context context, String title, String msg, boolean cancelable, String okText,
                                   String cancelText, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        return showDialog(context, title, msg, cancelable, okText, cancelText, ok, cancel);
    }

    /** OK and cancel. */
    public static AlertDialog showConfirm(Context context, String title, String msg, DialogInterface.OnClickListener ok,
                                          DialogInterface.OnClickListener cancel) {
        // Always cancelable, so the back key can also close it. The labels come from
        // R.string.confirm and R.string.cancel.
        return showDialog(context, title, msg, true, context.getString(R.string.confirm), context.getString(R.string.cancel), ok, cancel);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String msg, DialogInterface.OnClickListener ok,
                                                DialogInterface.OnClickListener cancel) {
        return showConfirm(context, title, msg, ok, cancel);
    }

    public static AlertDialog show(Context context, String title, String msg, DialogInterface.OnClickListener ok,
                                   DialogInterface.OnClickListener cancel) {
        return showConfirm(context, title, msg, ok, cancel);
    }

    public static AlertDialog showConfirm(Context context, String msg, DialogInterface.OnClickListener ok,
                                          DialogInterface.OnClickListener cancel) {
        // The title comes from R.string.prompt when the caller gives only a message.
        return showConfirm(context, context.getString(R.string.prompt), msg, ok, cancel);
    }

    public static AlertDialog show(Context context, String msg, DialogInterface.OnClickListener ok,
                                   DialogInterface.OnClickListener cancel) {
        return showConfirm(context, msg, ok, cancel);
    }

    /** One OK button. */
    public static AlertDialog show(Context context, String title, String msg, boolean cancelable, DialogInterface.OnClickListener ok) {
        // The null cancel text leaves a single confirm button, and the cancel listener is null.
        return showDialog(context, title, msg, cancelable, context.getString(R.string.confirm), null, ok, null);
    }

    /** A list to choose from; the listener gets the item's index. */
    public static AlertDialog showItemsDialog(Context context, String title, boolean cancelable, String[] items,
                                              DialogInterface.OnClickListener listener) {
        // The list replaces message and buttons; the listener's which argument is the tapped
        // item's index into items.
        return new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable).setItems(items, listener).show();
    }

    public static AlertDialog show(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // No title, and cancelable.
        return showItemsDialog(context, null, true, items, listener);
    }
}
