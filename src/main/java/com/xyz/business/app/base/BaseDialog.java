/*
 * Guards a dialog's window against a dead owner. show looks up the owning activity through the
 * context wrappers and skips showing when that activity is finishing or destroyed. dismiss
 * swallows the error the window manager throws for a window that is already gone.
 */
package com.xyz.business.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

/**
 * Base of the app's dialogs. It keeps show and dismiss from crashing when the activity that owns
 * the dialog is already finishing or destroyed.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Shows the dialog unless its activity is finishing or destroyed, where showing would throw
     * a BadTokenException. In that case nothing happens.
     */
    @Override
    public void show() {
        Activity owner = findActivity(getContext());
        // A dialog built on a context that is not an activity has no owner here and is shown as
        // normal.
        if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
            return;
        }
        super.show();
    }

    /**
     * Dismisses the dialog. If its window has already left the window manager (the activity is
     * gone), the call does nothing instead of throwing.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // "View not attached to window manager": the window is already gone.
        }
    }

    /**
     * The activity behind a dialog's context, which is usually wrapped in a theme wrapper, or
     * null when the dialog was not built on an activity.
     */
    private static Activity findActivity(Context context) {
        // An Activity is itself a ContextWrapper, so it is tested inside the loop. The Application
        // context unwraps to a base that is not a wrapper, and the search ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
