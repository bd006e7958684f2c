/*
 * Reads the stored multiple-slot JSON from the SDK preferences on every call and picks out one
 * page type's mapping; nothing is cached, so a newly stored value takes effect on the next call.
 * Null stands for every kind of absence: a null pgtype, nothing stored, no entry for it, or JSON
 * that does not parse.
 */
package com.xyz.sdk.e.utils;

import android.content.Context;

import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The page types of a multiple-material page type: which page type MultipleAdLoader loads for each
 * slot kind (feed, reward_video, interstitial, interstitial_full_video, splash). The mapping comes
 * from the slot settings, stored in the SDK preferences under {@value #KEY_MULTIPLE_SLOT_CONFIG}
 * as a JSON object {pgtype: {slotKind: pageType, …}, …}.
 */
public final class MultipleSlotUtils {
    public static final String KEY_MULTIPLE_SLOT_CONFIG = "KEY_MULTIPLE_SLOT_CONFIG";

    private MultipleSlotUtils() {
    }

    /**
     * Slot kind → page type for the page type; null when it has no entry.
     */
    public static HashMap<String, String> getPageMap(String pgtype) {
        if (pgtype == null) {
            return null;
        }
        Context context = CoreShadow.getInstance().getContext();
        String stored = CM.use(ISPUtils.class).getString(context, KEY_MULTIPLE_SLOT_CONFIG, null);
        if (stored == null || stored.isEmpty()) {
            return null;
        }
        try {
            // optJSONObject gives null when the entry is missing or is not an object.
            JSONObject page = new JSONObject(stored).optJSONObject(pgtype);
            if (page == null) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = page.keys();
            while (keys.hasNext()) {
                String kind = keys.next();
                // optString turns values that are not strings into text, and empty values are left
                // out; for example, {"feed":"p1","splash":""} gives {feed=p1}.
                String pageType = page.optString(kind, "");
                if (!pageType.isEmpty()) {
                    map.put(kind, pageType);
                }
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
