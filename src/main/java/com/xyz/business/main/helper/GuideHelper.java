/*
 * A stateless singleton that wraps one PermissionManager request and sends both outcomes to a
 * single onDone, so the guide has one path onward whatever the user chooses.
 */
package com.xyz.business.main.helper;

import android.Manifest;
import android.app.Activity;

import com.xyz.business.permission.PermissionCallback;
import com.xyz.business.permission.PermissionManager;

/**
 * The guide's first step, the drink-reminder page: asks for the calendar permissions that the
 * reminders are written with. The guide goes on whatever the user answers.
 */
public class GuideHelper {
    /**
     * Created when the class loads, since there is no per-call state to keep apart.
     */
    private static final GuideHelper INSTANCE = new GuideHelper();

    private GuideHelper() {
    }

    public static GuideHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for READ_CALENDAR and WRITE_CALENDAR unless they are granted; the callback hears the
     * end, granted or not (at once when nothing had to be asked).
     */
    public void run(Activity activity, final Callback callback) {
        // Both permissions go in one request, and only the fact that the request ended is passed
        // on, not the answer for each.
        PermissionManager.getInstance().requestPermissions(activity,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        done(callback);
                    }

                    @Override
                    public void onDenied() {
                        done(callback);
                    }
                });
    }

    /**
     * Static and tolerant of null, so run may be given a null callback and still request the
     * permissions.
     */
    private static void done(Callback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    public interface Callback {
        void onDone();
    }
}
