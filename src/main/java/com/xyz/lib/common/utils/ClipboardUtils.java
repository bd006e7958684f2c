/*
 * Groups three stateless static helpers: a clipboard write guarded against a null context and any
 * exception, a code-point-aware cut of a string, and a check whether an activity is still alive.
 */
package com.xyz.lib.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard copy, text shortening, and a check for activities that can no longer show UI.
 */
public class ClipboardUtils {

    private static final String ELLIPSIS = "...";

    private ClipboardUtils() {
    }

    /**
     * Copies the text to the system clipboard. Returns false when the context is null, the
     * clipboard service is missing, or the system refuses the copy.
     */
    public static boolean copyText(Context context, String text) {
        if (context == null) {
            return false;
        }
        try {
            ClipboardManager manager =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null) {
                return false;
            }
            // Null is copied as an empty string, and the clip's label is always "text".
            manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shortens the text to at most maxLength characters (an emoji counts as one), adding "..."
     * after the cut when ellipsis is true. Shorter text is returned as it is; null gives "".
     */
    public static String truncate(String text, int maxLength, boolean ellipsis) {
        if (text == null) {
            return "";
        }
        if (maxLength < 0) {
            // A negative length is treated as 0, so any non-empty text becomes "" or "...".
            maxLength = 0;
        }
        // Counts code points, not chars, so a surrogate pair is never split. Example: "ab😀c" is 5
        // chars but 4 code points, so with maxLength 3 the cut is "ab😀".
        if (text.codePointCount(0, text.length()) <= maxLength) {
            return text;
        }
        String cut = text.substring(0, text.offsetByCodePoints(0, maxLength));
        // The ellipsis is added beyond maxLength, so the result can be up to three characters
        // longer than maxLength.
        return ellipsis ? cut + ELLIPSIS : cut;
    }

    /**
     * True when the activity is null, finishing or destroyed, i.e. it must not show or dismiss
     * UI any more.
     */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

}
