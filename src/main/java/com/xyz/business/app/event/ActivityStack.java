/*
 * Keeps a process-wide ordered list of live activities, where the most recently pushed entry
 * counts as the top. push adds an activity only once and remove drops it. isTop compares by
 * reference against the last entry, and isOpen scans the whole list for a class-name match.
 */
package com.xyz.business.app.event;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static List<Activity> activities = new ArrayList<>();

    /**
     * 添加
     *
     * @param activity
     */
    public static void push(Activity activity) {
        if (null != activity) {
            // The contains check keeps each activity in the list at most once, so pushing one that
            // is already present does not move it to the top.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /**
     *  删除
     * @param activity
     */
    public static void remove(Activity activity) {
        if (null != activity) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    /**
     *  最上层页面
     * @return
     */
    public static Activity top() {
        // An empty list yields null, which isTop relies on to answer false.
        if (activities.size() == 0) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * 当前页面
     * 
     * @param activity
     * @return
     */
    public static boolean isTop(Activity activity) {
        Activity top = top();

        return (top != null && activity == top);
    }

    /**
     *  是否存在指定类名的页面
     * @param className
     * @return
     */
    public static boolean isOpen(String className) {
        if (!TextUtils.isEmpty(className) && activities != null) {
            for (final Activity act : activities) {
                // Compares against the canonical name, which writes nested classes with dots
                // rather than '$'. Anonymous classes have a null canonical name and never match.
                if (className.equals(act.getClass().getCanonicalName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
