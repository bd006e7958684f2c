/*
 * Mutable load request that the caller builds with setters and extras, and that loaders and
 * managers read through getters. copy lets one request be varied for a use without touching the
 * original's extras, while activity and frameLayout stay the same objects. The extras are a plain
 * HashMap, so a repeated key keeps its last value and a missing key gives null.
 */
package com.xyz.sdk.e.mediation.source;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * What the caller asks to load: page type, slot type and size, timeout and free-form extras
 * ("gametype", "except", "splashtitle", ...).
 */
public class SceneInfo {

    /**
     * Host activity and container, needed only for a splash inside a multiple load.
     */
    public Activity activity;
    public ViewGroup frameLayout;

    private String pgtype;
    private String slotType;
    private int slotWidth;
    private int slotHeight;
    /**
     * Defaults to 0, which by getTimeOut's rule leaves the timeout to the slot configuration.
     */
    private long timeOut;
    private boolean splashWait;
    private boolean useCacheFirst;
    /**
     * A HashMap accepts null values, so addExtraParameter(key, null) makes getExtraParameter(key)
     * return null, exactly as for a missing key.
     */
    private final Map<String, String> extraParameters = new HashMap<>();

    public void addExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public String getExtraParameter(String key) {
        return extraParameters.get(key);
    }

    /**
     * A copy with its own extras map; activity and frameLayout are shared.
     */
    public SceneInfo copy() {
        // Every plain field is copied by value and only the extras map gets new storage. Extras
        // added to the copy leave this object unchanged, and the other way round.
        SceneInfo copy = new SceneInfo();
        copy.activity = activity;
        copy.frameLayout = frameLayout;
        copy.pgtype = pgtype;
        copy.slotType = slotType;
        copy.slotWidth = slotWidth;
        copy.slotHeight = slotHeight;
        copy.timeOut = timeOut;
        copy.splashWait = splashWait;
        copy.useCacheFirst = useCacheFirst;
        // putAll copies the entries, and since the strings are immutable the two maps stay
        // independent.
        copy.extraParameters.putAll(extraParameters);
        return copy;
    }

    public String getPgtype() {
        return pgtype;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getSlotType() {
        return slotType;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public int getSlotWidth() {
        return slotWidth;
    }

    public void setSlotWidth(int slotWidth) {
        this.slotWidth = slotWidth;
    }

    public int getSlotHeight() {
        return slotHeight;
    }

    public void setSlotHeight(int slotHeight) {
        this.slotHeight = slotHeight;
    }

    /**
     * Overall load timeout in ms; 0 or less means the slot configuration decides.
     */
    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Whether the priced splash plans wait for the unpriced round (bidding waterfall).
     */
    public boolean isSplashWait() {
        return splashWait;
    }

    public void setSplashWait(boolean splashWait) {
        this.splashWait = splashWait;
    }

    public boolean isUseCacheFirst() {
        return useCacheFirst;
    }

    public void setUseCacheFirst(boolean useCacheFirst) {
        this.useCacheFirst = useCacheFirst;
    }
}
