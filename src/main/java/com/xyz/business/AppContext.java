/*
 * Runs at process start before any screen, and keeps itself in a static field for the helpers that
 * take no context.
 */
package com.xyz.business;

import android.app.Application;
import android.content.Context;

import com.xyz.business.app.event.AppStateEvents;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.utils.wechat.WxApiProvider;
import com.xyz.common.navigation.CrashReporter;
import com.xyz.common.notify.SmallTargetNotifier;

/**
 * The Application class, and the holder of the application context that the static helpers use.
 * It starts what must run before any screen: crash reporting, the WeChat API, the stored account,
 * and the small-target reminders (a due one shows, the next one's alarm is set).
 */
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so that any code they reach can already use getContext; before
        // onCreate, both getters return null.
        instance = this;
        CrashReporter.init(this);
        AppStateEvents.register(this);
        WxApiProvider.getInstance(this);
        // Loads the stored account from PrefsStore into memory now, so later reads come from
        // memory.
        AccountManager.getInstance(this);
        SmallTargetNotifier.getInstance().notifyNow(this);
    }

    /**
     * The running Application.
     */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * The application context.
     */
    public static Context getContext() {
        return instance;
    }
}
