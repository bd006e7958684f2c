// Stand-in for the SVGA player's loading helper, under the name the app's code calls
// (com.qsmy.svgaplayer.c.e, not served here). Nothing is parsed or rendered: "playing" shows the
// view's plain placeholder and reports finished after its loops (SVGAImageView).
package com.qsmy.svgaplayer.c;

import com.qsmy.svgaplayer.SVGAImageView;

import java.util.Locale;

/**
 * Plays SVGA animations into SVGAImageViews.
 */
public class e {

    private e() {
    }

    /**
     * Plays the animation of the asset file (for example "loading.svga") in the view.
     */
    public static void b(SVGAImageView view, String assetName) {
        if (view != null) {
            view.startPlaceholder(assetName);
        }
    }

    /**
     * True when the URL names an SVGA file (ends in ".svga", ignoring a query).
     */
    public static boolean a(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.toLowerCase(Locale.ROOT).endsWith(".svga");
    }

    /**
     * Plays the animation at the URL in the view.
     */
    public static void a(SVGAImageView view, String url) {
        if (view != null) {
            view.startPlaceholder(url);
        }
    }
}
