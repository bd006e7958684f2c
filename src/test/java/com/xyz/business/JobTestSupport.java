package com.xyz.business;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.login.callback.LoginCallback;
import com.xyz.business.login.request.RefreshLoginRequest;

import java.util.concurrent.Callable;

/**
 * What the job tests share: running the main looper, waiting for a condition while the server
 * replacement answers, and a fresh tourist account.
 */
public final class JobTestSupport {
    private JobTestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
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
            public void onError(int errorId, int type, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return account.getAccountId();
    }
}
