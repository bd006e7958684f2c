/*
 * A process-wide singleton that carries one H5 URL across a login. startLogin stores the URL and
 * subscribes to EventDispatcher; update then waits for a login event from a non-tourist account,
 * takes and clears the URL, unsubscribes and opens the page. Only the latest start's URL is kept,
 * and the lock makes reading and clearing pendingUrl one step.
 */
package com.xyz.business.login.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.message.AppEvent;
import com.xyz.business.login.view.activity.LoginActivity;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.lib.common.utils.ActivityLauncher;

import java.util.Observable;
import java.util.Observer;

/**
 * Login started from a page that needs an account: opens the login screen and, when the bundle
 * names a "url", opens that H5 page once the user has signed in through a platform (login
 * event 2 with a non-tourist account).
 */
public class LoginFlowManager implements Observer {
    /** Login event of the login requests. */
    private static final int EVENT_LOGIN = 2;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile LoginFlowManager instance;

    private final Context context;
    /** H5 page to open after the login, or null. */
    private String pendingUrl;

    private LoginFlowManager(Context context) {
        this.context = context;
    }

    public static LoginFlowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginFlowManager.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    // The application context is kept so the singleton does not hold an Activity;
                    // the passed context is used only when that is null.
                    instance = new LoginFlowManager(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    /**
     * Opens LoginActivity with the bundle as extras ("login_from", "url"). A "url" replaces the
     * page of an earlier start that did not end in a login.
     */
    public void startLogin(Context context, Bundle bundle) {
        String url = bundle == null ? null : bundle.getString("url");
        synchronized (this) {
            // Set even when url is null, so a start without a URL cancels any page still pending.
            pendingUrl = url;
        }
        if (!TextUtils.isEmpty(url)) {
            // Observable ignores an observer it already has.
            EventDispatcher.getInstance().addObserver(this);
        }
        ActivityLauncher.startActivity(context, LoginActivity.class, bundle);
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(arg instanceof AppEvent) || ((AppEvent) arg).getType() != EVENT_LOGIN
                || AccountManager.getInstance(context).isTourist()) {
            return;
        }
        String url;
        synchronized (this) {
            url = pendingUrl;
            pendingUrl = null;
        }
        // Unsubscribes after the first qualifying login, so later logins open nothing until
        // startLogin runs again.
        EventDispatcher.getInstance().deleteObserver(this);
        if (!TextUtils.isEmpty(url)) {
            CommonNavigator.openH5(context, url);
        }
    }
}
