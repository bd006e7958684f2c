/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo;

/**
 * Holds an ad's data under the field name "a", where the app's readers look for it by reflection.
 */
public class AdvertHolder {

    public final AdvertData a;

    public AdvertHolder(AdvertData data) {
        this.a = data;
    }
}
