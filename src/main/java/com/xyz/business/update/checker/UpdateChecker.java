/*
 * A process-wide singleton that holds one Activity reference. init stores the screen, and
 * checkUpdate hands it to UpdateHelper.check with manual 0, so the user sees only an available
 * update. release clears the screen; until then the singleton keeps the Activity referenced, and a
 * later init replaces it.
 */
package com.xyz.business.update.checker;

import android.app.Activity;

import com.xyz.business.update.helper.UpdateHelper;

/**
 * The main screen's automatic update check: silent when there is no new version, and asks the
 * user only while the screen it was set up with is alive.
 */
public class UpdateChecker {
    private static final UpdateChecker INSTANCE = new UpdateChecker();

    private Activity activity;

    private UpdateChecker() {
    }

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /** The screen that shows the update question. */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /** Asks the server for a newer version; does nothing before init or after release. */
    public void checkUpdate() {
        if (activity != null) {
            UpdateHelper.getInstance().check(activity, 0);
        }
    }

    /** Forgets the screen. */
    public void release() {
        activity = null;
    }
}
