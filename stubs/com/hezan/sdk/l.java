/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.xyz.standin.AdViews;

/**
 * A reward video. No video plays: a(activity, listener) lays a full-screen block over the activity
 * and reports onAdShow, then (posted) onVideoComplete; a click reports onAdClick. "关闭" reports
 * onAdClose(0) once the video has ended, else onSkip and onAdClose(1).
 */
public class l implements com.hezan.sdk.i.d {

    private final com.hezan.sdk.b.b info;
    private boolean completed;

    l(com.hezan.sdk.b.b info) {
        this.info = info;
    }

    /** The ECPM (cents) as text. */
    public String c() {
        return String.valueOf(AdViews.PRICE);
    }

    /** The ad's details. */
    public com.hezan.sdk.b.a b() {
        return info;
    }

    @Override
    public com.hezan.sdk.b.a f() {
        return info;
    }

    /** Whether the ad downloads an app (the stand-in's ads do not). */
    public boolean a() {
        return info.d();
    }

    /** The app dropped the ad without showing it. */
    public void a(int reason) {
        Log.i("HezanStandIn", "reward video abandoned " + reason);
    }

    /** The app picked the ad from its cache. */
    public void d() {
        Log.i("HezanStandIn", "reward video picked");
    }

    /** The listener of the app download (never called: the stand-in's ads download nothing). */
    public void a(com.hezan.sdk.j.a listener) {
    }

    /** Details of the last click. */
    public d_2 e() {
        return new d_2();
    }

    public void a(Activity activity, final com.hezan.sdk.k.b.a listener) {
        AdViews.overlay(activity, 0xFF7E57C2, info.a(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!completed) {
                    listener.onSkip();
                }
                listener.onAdClose(completed ? 0 : 1);
            }
        });
        listener.onAdShow();
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                completed = true;
                listener.onVideoComplete();
            }
        });
    }
}
