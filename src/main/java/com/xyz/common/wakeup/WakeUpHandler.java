/*
 * Routes page requests from wake-ups by whether any activity is on the ActivityStack. If one is,
 * the map overload passes straight to the tag-based handle, which opens the H5 page through
 * CommonNavigator. If none is, MainActivity is started with the tag and URL as extras, and the
 * same tag-based handle serves the values once they come back.
 */
package com.xyz.common.wakeup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xyz.business.app.event.ActivityStack;
import com.xyz.business.main.view.activity.MainActivity;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.lib.common.utils.ActivityLauncher;

import java.util.Map;

/**
 * Carries out a wake-up (a deep link or a push) that asks for a page: when the app is running the
 * page opens at once; otherwise the main page starts first, with the request in its extras
 * ("intent_tag", "intent_url"), and hands it back here once it is up.
 */
public class WakeUpHandler {
    /** The request of a wake-up: open the H5 page at "intent_url". */
    public static final int TAG_H5 = 1;

    /** Where the page that woke the app wants the user sent back to, if it said. */
    public static String backUrl;

    /**
     * A deep link's request: open the page at url (its other query values are already on it).
     */
    public static void handle(Context context, String url, Map<String, String> params) {
        if (isAppRunning()) {
            handle(context, TAG_H5, url);
            return;
        }
        Bundle extras = new Bundle();
        extras.putInt("intent_tag", TAG_H5);
        extras.putString("intent_url", url);
        // ActivityLauncher adds FLAG_ACTIVITY_NEW_TASK for a non-Activity context, so a receiver
        // or application context can start the main page.
        ActivityLauncher.startActivity(context, MainActivity.class, extras);
    }

    /**
     * The main page hands back the request it was started with.
     */
    public static void handle(Context context, int tag, String url) {
        // Any other tag, or a null or empty URL, does nothing and raises no error.
        if (tag == TAG_H5 && !TextUtils.isEmpty(url)) {
            CommonNavigator.openH5(context, url);
        }
    }

    /**
     * True while one of the app's pages is open.
     */
    public static boolean isAppRunning() {
        return ActivityStack.top() != null;
    }
}
