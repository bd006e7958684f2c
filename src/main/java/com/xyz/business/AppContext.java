package com.xyz.business;

import android.app.Application;
import android.content.Context;

import com.xyz.business.app.event.AppStateEvents;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.utils.wechat.WxApiProvider;

/**
 * The Application class, and the holder of the application context that the static helpers use.
 * It starts what must run before any screen: the WeChat API and the stored account.
 */
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppStateEvents.register(this);
        WxApiProvider.getInstance(this);
        AccountManager.getInstance(this);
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
