package com.xyz.business;

import android.app.Application;
import android.content.Context;

import com.xyz.business.app.event.AppStateEvents;

/**
 * The Application class, and the holder of the application context that the static helpers use.
 */
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppStateEvents.register(this);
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
