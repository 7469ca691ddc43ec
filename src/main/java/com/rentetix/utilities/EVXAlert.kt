package com.rentetix.utilities

import android.content.Context
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import com.rentetix.cinemakabuki.R

/**
 * Display an alert.
 *
 * @param title Title of alert
 * @param message Message of alert
 * @param ok Action for the ok button
 * @param cancel Action for the cancel button
 */
fun showAlert(context: Context, title: String?, message: String?, ok: () -> Unit, cancel: (() -> Unit)?) {

    val builder = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(context.resources.getString(R.string.ok)) { _, _ -> ok() }

    // There is no negative button when cancel is null.
    if (cancel != null) {
        builder.setNegativeButton(context.resources.getString(R.string.cancel)) { _, _ -> cancel() }
    }

    // Returning true consumes Back and Search, and outside touches are disabled below, so only the
    // buttons can close the dialog.
    builder
        .setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH
        }
        .show()
        .setCanceledOnTouchOutside(false)
}
