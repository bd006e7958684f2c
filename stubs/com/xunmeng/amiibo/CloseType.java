/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo;

/**
 * Why a splash closed: SKIP or TIME_OVER.
 */
public class CloseType {

    public static final int SKIP = 1;
    public static final int TIME_OVER = 2;

    public final int type;

    public CloseType(int type) {
        this.type = type;
    }
}
