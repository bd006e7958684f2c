/*
 * Keeps the polled slot configurations of each page type in one map that is swapped whole,
 * together with the app's default provider, and answers lookups from them. init must run first: it
 * sets the provider and loads the JSON that the last update stored in preferences. update parses
 * new polled text and writes its "multiple" and "report" parts and the raw text to preferences.
 * Only then does it swap the map. get resolves a page type through the polled map, then the
 * default provider, then the caller's fallback, and last an empty CustomSlotConfig, so it never
 * returns null.
 */
package com.xyz.sdk.e.mediation.config;

import android.content.Context;
import android.util.Log;

import com.xyz.sdk.ad.mediation.AdKeys;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IDefaultSlotConfigProvider;
import com.xyz.sdk.e.utils.MultipleSlotUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The slot configurations of the mediation: the polled one of a page type when the last poll had
 * one, else the app's default. The polled configuration is plain JSON:
 * <pre>
 * {"slots":    {"&lt;page type&gt;": {page, see RemoteSlotConfig}, ...},
 *  "multiple": {"&lt;page type&gt;": {"feed": "&lt;page type&gt;", "reward_video": ..., ...}, ...},
 *  "report":   {"split": true, "queueSize": 0, "maxSize": 0, "delayed": 0}}
 * </pre>
 * It is stored in the SDK preferences ({@link AdKeys#ADV_POLLING_JSON_KEY}) and read back at the
 * next start. "multiple" goes to {@link MultipleSlotUtils#KEY_MULTIPLE_SLOT_CONFIG}, "report" to
 * the KEY_ADV_REPORT_* preferences of ReportDispatcher (one report per request while "split").
 */
public final class ConfigHelper {
    private static final String TAG = "ConfigHelper";

    private static volatile IDefaultSlotConfigProvider defaultProvider;
    /**
     * Never changed in place, only replaced: parseSlots returns an unmodifiable map, and volatile
     * lets other threads see a complete old map or a complete new one.
     */
    private static volatile Map<String, RemoteSlotConfig> polled = Collections.emptyMap();

    private ConfigHelper() {
    }

    /**
     * Takes the app's default provider and applies the configuration stored by the last poll.
     */
    public static void init(Context context, IDefaultSlotConfigProvider provider) {
        defaultProvider = provider;
        // A missing or empty stored text leaves polled empty, so every get falls through to the
        // defaults.
        String stored = CM.use(ISPUtils.class).getString(context, AdKeys.ADV_POLLING_JSON_KEY, null);
        if (stored != null && !stored.isEmpty()) {
            Map<String, RemoteSlotConfig> slots = parseSlots(stored);
            // Stored text without a "slots" object is ignored, and polled keeps its current map.
            if (slots != null) {
                polled = slots;
            }
        }
    }

    /**
     * The configuration of a page type: the polled one when the last poll had this page type,
     * else the app's default for the page and slot type, else fallback, else one that is off.
     *
     * @param pageType the page type ("open", "rewardvideonormal", ...)
     * @param slotType the slot type ("splash", "reward_video", ...)
     * @param fallback used when there is no configuration; may be null
     */
    public static ISlotConfig get(String pageType, String slotType, ISlotConfig fallback) {
        // A null page type skips both the polled map and the provider, and goes straight to
        // fallback.
        ISlotConfig config = pageType == null ? null : polled.get(pageType);
        if (config == null) {
            // The volatile field is read once into a local, so the null check and the call use the
            // same provider.
            IDefaultSlotConfigProvider provider = defaultProvider;
            if (provider != null && pageType != null) {
                config = provider.provide(pageType, slotType);
            }
        }
        if (config == null) {
            config = fallback;
        }
        // An empty CustomSlotConfig has no plans, so its isConfigOn is false: this is the
        // configuration that is off.
        return config != null ? config : new CustomSlotConfig();
    }

    /**
     * Applies and stores a polled configuration. Returns false, keeping the current one, when the
     * text is not a configuration.
     */
    public static boolean update(Context context, String json) {
        // Parsing comes first, so text without a "slots" object is rejected before any preference
        // is written.
        Map<String, RemoteSlotConfig> slots = parseSlots(json);
        if (slots == null) {
            return false;
        }
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            return false;
        }
        ISPUtils spUtils = CM.use(ISPUtils.class);
        JSONObject multiple = root.optJSONObject("multiple");
        // A missing "multiple" object writes an empty string, which clears any earlier
        // multiple-slot configuration instead of keeping it.
        spUtils.putString(context, MultipleSlotUtils.KEY_MULTIPLE_SLOT_CONFIG,
                multiple != null ? multiple.toString() : "");
        JSONObject report = root.optJSONObject("report");
        if (report == null) {
            // A missing "report" object falls back to the defaults below: split true, and 0 for
            // queue size, max size and delay.
            report = new JSONObject();
        }
        spUtils.putBoolean(context, AdKeys.ADV_REPORT_TYPE_KEY, report.optBoolean("split", true));
        spUtils.putInt(context, AdKeys.ADV_REPORT_QUEUE_SIZE_KEY, report.optInt("queueSize", 0));
        spUtils.putInt(context, AdKeys.ADV_REPORT_MAX_SIZE_KEY, report.optInt("maxSize", 0));
        spUtils.putLong(context, AdKeys.ADV_REPORT_DELAYED_KEY, report.optLong("delayed", 0));
        // The raw text is what init parses again at the next start. polled is swapped last, after
        // every preference is written.
        spUtils.putString(context, AdKeys.ADV_POLLING_JSON_KEY, json);
        spUtils.putLong(context, AdKeys.ADV_POLLING_UPDATE_TIME_KEY, System.currentTimeMillis());
        polled = slots;
        return true;
    }

    /**
     * The polled configurations of all page types.
     */
    public static List<ISlotConfig> polledConfigs() {
        // The result is a fresh list, so the caller can change it freely. Its order follows the
        // HashMap and is not stable.
        return new ArrayList<ISlotConfig>(polled.values());
    }

    private static Map<String, RemoteSlotConfig> parseSlots(String json) {
        if (json == null) {
            return null;
        }
        try {
            // A "slots" value that is not an object rejects the whole text. Entries that are not
            // objects are skipped: {"slots":{"open":{...},"x":5}} gives a map holding only "open".
            JSONObject slots = new JSONObject(json).optJSONObject("slots");
            if (slots == null) {
                return null;
            }
            Map<String, RemoteSlotConfig> map = new HashMap<>();
            Iterator<String> keys = slots.keys();
            while (keys.hasNext()) {
                String pageType = keys.next();
                RemoteSlotConfig config = RemoteSlotConfig.parse(slots.optJSONObject(pageType));
                if (config != null) {
                    map.put(pageType, config);
                }
            }
            return Collections.unmodifiableMap(map);
        } catch (JSONException e) {
            Log.w(TAG, "not a slot configuration: " + e);
            return null;
        }
    }
}
