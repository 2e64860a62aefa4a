package com.app.majlis.utils;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Toasts, progress dialogs, snackbars and other small screen helpers.
 */
public final class UiUtils {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A shown dialog with the message; the caller dismisses it.
     */
    public static AlertDialog progress(Context context, int message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .show();
    }

    /**
     * A shown indeterminate progress dialog with the message; the caller dismisses it.
     */
    public static MaterialDialog progressDialog(Context context, int message) {
        return new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The snackbar stays until the caller dismisses it.
     */
    public static Snackbar showInfiniteSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        return snackbar;
    }

    public static void changeVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Starts the activity as the only one in a new task.
     */
    public static void startNewActivityAndClear(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
