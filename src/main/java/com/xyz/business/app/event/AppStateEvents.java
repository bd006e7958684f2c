/*
 * Turns two system signals into app events on EventDispatcher, and should run once, from the
 * Application. The lifecycle callbacks count started activities across the app: they post the
 * visible event with true when the count leaves zero and with false when it comes back to zero. A
 * receiver for connectivity broadcasts posts the network event on each change.
 */
package com.xyz.business.app.event;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * 把 App 状态的变化发到 EventDispatcher：网络变化为事件 1，
 * 回到前台 / 退到后台为事件 4（数据 Boolean：true 前台）
 */
public class AppStateEvents {
    public static final int EVENT_NETWORK_CHANGE = 1;
    public static final int EVENT_APP_VISIBLE = 4;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts started activities across the whole app. Moving from page A to page B starts
            // B before A stops, so the count goes 1, 2, 1 and no event fires; only leaving the app
            // brings it to 0.
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    EventDispatcher.getInstance().postEvent(EVENT_APP_VISIBLE, true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going below zero if a stop arrives for an
                // activity that started before register ran.
                if (started > 0 && --started == 0) {
                    EventDispatcher.getInstance().postEvent(EVENT_APP_VISIBLE, false);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        ContextCompat.registerReceiver(application, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 注册时收到的粘性广播是当前状态，不是变化
                if (!isInitialStickyBroadcast()) {
                    EventDispatcher.getInstance().postEvent(EVENT_NETWORK_CHANGE);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
