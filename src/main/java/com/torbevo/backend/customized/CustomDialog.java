/*
 * Builds AlertDialogs from options chosen through the static getDialog overloads and the chained
 * setters; show or showWithCustomView then builds and shows a fresh dialog on each call. Button
 * labels come from LocaleDAO, with the platform's OK and Cancel strings as the fallback. For a
 * custom layout, the holder is made by reflection from the inflated root, and the caller gets back
 * an Object array to unpack.
 */
package com.torbevo.backend.customized;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.torbevo.backend.ClickHandler;
import com.torbevo.backend.db.dao.LocaleDAO;

import java.lang.reflect.Constructor;

/**
 * The app's message dialog: an OK button that runs its handler and, unless single-button, a Cancel
 * button. showWithCustomView shows a layout instead and hands back its holder and the dialog.
 */
public class CustomDialog {

    private final Context context;
    private final String okText;
    private final ClickHandler onOk, onCancel;
    private boolean singleButton;
    private String title;

    /** A ClickHandler under the dialog's own name. */
    public interface OnClick extends ClickHandler {
    }

    private CustomDialog(String okText, Context context, ClickHandler onOk, ClickHandler onCancel) {
        this.context = context;
        // A null okText takes the localized "OK" value, or the platform OK string when that value
        // is empty.
        this.okText = okText != null ? okText : localeOr("OK", context.getString(android.R.string.ok));
        this.onOk = onOk;
        this.onCancel = onCancel;
    }

    public static CustomDialog getDialog(Context context) {
        return new CustomDialog(null, context, null, null);
    }

    public static CustomDialog getDialog(Context context, ClickHandler onOk) {
        return new CustomDialog(null, context, onOk, null);
    }

    public static CustomDialog getDialog(Context context, ClickHandler onOk, ClickHandler onCancel) {
        return new CustomDialog(null, context, onOk, onCancel);
    }

    public static CustomDialog getDialog(String okText, Context context, ClickHandler onOk) {
        return new CustomDialog(okText, context, onOk, null);
    }

    public static CustomDialog getDialog(String okText, Context context, ClickHandler onOk, ClickHandler onCancel) {
        return new CustomDialog(okText, context, onOk, onCancel);
    }

    private String localeOr(String key, String fallback) {
        String text = LocaleDAO.getInstance(context).getValue(key);
        // Both null and an empty string count as missing.
        return TextUtils.isEmpty(text) ? fallback : text;
    }

    /** true: OK only, no Cancel button. */
    public CustomDialog singledBtnDialog(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    public CustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void show(String message) {
        // The dialog is not cancelable, so back or an outside touch does nothing and only the
        // buttons close it; a null handler leaves its button just closing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (onOk != null)
                        onOk.handleClick();
                });
        // The Cancel label is looked up in LocaleDAO on each show, not in the constructor.
        if (!singleButton)
            builder.setNegativeButton(localeOr("CANCEL", context.getString(android.R.string.cancel)), (dialog, which) -> {
                if (onCancel != null)
                    onCancel.handleClick();
            });
        builder.show();
    }

    /** Shows the layout; returns {holder built from its root view, the shown AlertDialog}. */
    public <H> Object[] showWithCustomView(int layout, Class<H> holderClass) {
        return showWithCustomView(layout, holderClass, 0);
    }

    public <H> Object[] showWithCustomView(int layout, Class<H> holderClass, int theme) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        // Theme 0 makes the builder use the context's default alert dialog theme; this dialog has
        // no buttons and keeps the default cancelable setting.
        AlertDialog dialog = new AlertDialog.Builder(context, theme).setView(view).create();
        dialog.show();
        // Callers cast element 0 to the holder type and element 1 to AlertDialog.
        return new Object[]{newHolder(holderClass, view), dialog};
    }

    /** Holders are inner classes: their outer instance is the context when it is one, else null (unused). */
    private <H> H newHolder(Class<H> holderClass, View view) {
        try {
            // Only the first declared constructor is tried; setAccessible lets a private one be
            // used.
            Constructor<?> constructor = holderClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            Class<?>[] types = constructor.getParameterTypes();
            // One parameter means a holder that takes only the View.
            if (types.length == 1)
                return holderClass.cast(constructor.newInstance(view));
            // Otherwise the first parameter is the enclosing instance; it gets the context when
            // the context is of that type, else null.
            Object outer = types[0].isInstance(context) ? context : null;
            return holderClass.cast(constructor.newInstance(outer, view));
        } catch (ReflectiveOperationException e) {
            // Reflection failures come out as an unchecked exception that names the holder class.
            throw new IllegalStateException("Cannot build " + holderClass, e);
        }
    }
}
