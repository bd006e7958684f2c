/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk.b;

import com.hezan.sdk.i_2;

import java.util.Collections;
import java.util.List;

/**
 * What one ad says about itself: a() title, b() description, c() video URL, d() whether it
 * downloads an app, e() deep link, f() pattern, g() images, h() icon, s() app name, Q() package,
 * I() download URL, J() landing page. The stand-in's ads are plain image ads of no app.
 */
public class a {

    private final String kind;
    private final String slotId;

    public a(String kind, String slotId) {
        this.kind = kind;
        this.slotId = slotId;
    }

    public String a() {
        return "和赞" + kind + "广告";
    }

    public String b() {
        return "和赞替身 SDK 的" + kind + "广告（广告位 " + slotId + "）";
    }

    public String c() {
        return "https://example.com/hezan/video.mp4";
    }

    public boolean d() {
        return false;
    }

    public String e() {
        return null;
    }

    /** The pattern: 1, an image (f_2.d and f_2.e are the video patterns). */
    public int f() {
        return 1;
    }

    public List<i_2> g() {
        return Collections.singletonList(new i_2("https://example.com/hezan/image.png"));
    }

    public String h() {
        return "https://example.com/hezan/icon.png";
    }

    public String s() {
        return null;
    }

    public String Q() {
        return null;
    }

    public String I() {
        return null;
    }

    public String J() {
        return "https://example.com/hezan/landing.html";
    }
}
