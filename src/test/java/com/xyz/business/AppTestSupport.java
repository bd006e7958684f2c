/*
 * Shared helpers for Robolectric tests that talk to a local server replacement. The server's base
 * URL is published through the system property named by ServerSetting.PROPERTY. waitFor drives the
 * main looper so that queued callbacks run while it polls a condition, and touristLogin builds on
 * it. The forget methods reset static caches by reflection, so each test starts without state left
 * by an earlier one.
 */
package com.xyz.business;

import static org.robolectric.Shadows.shadowOf;

import android.ads.splash.SplashLimiter;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.friendmoment.txupload.TxImageUploader;
import com.xyz.business.login.callback.LoginCallback;
import com.xyz.business.login.request.RefreshLoginRequest;
import com.xyz.server.AppServer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the tests share: the server replacement the app is pointed at, running the main
 * looper, waiting for a condition while the server replacement answers, a fresh tourist account,
 * and forgetting what the app keeps in statics from an earlier test.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the server replacement and points the app at it; for a test class's @BeforeClass. */
    public static AppServer startServer() {
        AppServer server = AppServer.start();
        // The property carries the started server's base URL, so start must finish before the app
        // sends a request.
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        return server;
    }

    /** Points the app away from the server replacement and stops it; for a test class's @AfterClass. */
    public static void stopServer(AppServer server) {
        // Cleared before the server stops, so nothing set here outlives the test class.
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    public static void idle() {
        // Runs every task already due on Robolectric's main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 15000);
    }

    /** Runs the main looper until the condition holds; fails after the given milliseconds. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before each idle, so one already true returns after a single
        // final idle. The 10 ms sleep gives the server's threads time to answer.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
        // Runs whatever was queued when the condition became true.
        idle();
    }

    /** Logs out, then logs in a new tourist account as the first start does; returns its accid. */
    public static String touristLogin() throws Exception {
        final AccountManager account = AccountManager.getInstance(AppContext.getContext());
        account.logout();
        final boolean[] done = {false};
        new RefreshLoginRequest().refresh(new LoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int platform, int type, String errorMsg) {
                // A failed login throws from the callback; otherwise done stays false and waitFor
                // times out.
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        // Read only after onSuccess, when the new account is in place.
        return account.getAccountId();
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, made with the files folder of
     * the first test's Application; Robolectric gives every test a new one. Clears that cache.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // A private static field reached by reflection; get(null) reads its static value.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * TxImageUploader keeps its credentials for the process; they belong to an earlier server.
     * Drops its instance so the next use asks the current server.
     */
    public static void forgetTxImageUploader() throws Exception {
        Field instance = TxImageUploader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static to null drops the instance for the whole process.
        instance.set(null, null);
    }

    /**
     * SplashLimiter keeps the splash limits it last read for the process, while every test starts
     * with empty preferences. Drops them so the next test reads its own.
     */
    public static void forgetSplashLimits() throws Exception {
        Field cache = SplashLimiter.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
    }
}
