/*
 * Shared part of the ad SDK stand-ins, not outside code: the screen on which a stand-in shows a
 * full-screen ad that the app hands over without an activity, as the real SDKs start their own.
 */
package com.xyz.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one {@link Page}: its view as the content, onShown at the first resume, onClosed when its
 * close control is used (then the screen finishes). A screen started without a page finishes at
 * once.
 */
public class StandInAdActivity extends Activity {

    private static final String EXTRA_PAGE = "com.xyz.standin.page";
    private static final Map<String, Page> PAGES = new HashMap<>();

    private Page page;
    private boolean shown;
    private boolean closed;

    /** What a full-screen ad shows and reports. Called on the main thread. */
    public interface Page {
        /** The page's view; running close ends the page. */
        View createView(Activity activity, Runnable close);

        /** The page is on screen. */
        void onShown();

        /** The page was closed. */
        void onClosed();
    }

    /** Starts a screen of the given type (this class or a network's own subclass) for the page. */
    public static void start(Context context, Class<? extends StandInAdActivity> type, Page page) {
        String id = StandInAds.newId("page-");
        synchronized (PAGES) {
            PAGES.put(id, page);
        }
        Intent intent = new Intent(context, type).putExtra(EXTRA_PAGE, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter(context).startActivity(intent);
    }

    /**
     * An activity starts the screen itself; otherwise the process's current application does, as
     * SDKs reach it (ActivityThread.currentApplication), whatever context they were handed.
     */
    private static Context starter(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Exception ignored) {
            // Not reachable: the given context starts it.
        }
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (PAGES) {
            page = PAGES.remove(getIntent().getStringExtra(EXTRA_PAGE));
        }
        if (page == null) {
            finish();
            return;
        }
        setContentView(page.createView(this, new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    closed = true;
                    page.onClosed();
                    finish();
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null && !shown) {
            shown = true;
            page.onShown();
        }
    }
}
