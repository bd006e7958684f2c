/*
 * Decides whether a splash ad may show and keeps its counters in preferences. Each check first
 * bumps today's launch count. If a config exists, it then requires that count to reach the
 * config's number, the last exposure to be at least the interval ago, and today's exposures to
 * stay within cap. A passing check records the exposure. The config is parsed from stored JSON
 * once and kept in a static cache, and saveExposureData replaces both.
 */
package android.ads.splash;

import android.text.TextUtils;

import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.lib.common.utils.DateUtils;
import com.xyz.lib.common.utils.StringUtils;

import org.json.JSONObject;

public class SplashLimiter {

    private static SplashExposureConfig cache;

    public static boolean canShowSplash() {
        // The launch count is written and incremented even when no config exists or the check then
        // fails.
        int number = recordAndCount("key_adv_splash_real_time_num");
        SplashExposureConfig exposute = getExposureConfig();
        // No usable config (none saved, or cap not positive) means no limit at all.
        if(exposute == null) {
            return true;
        }

        if(number >= exposute.getNumber()) {
            String validTimeInfo = PrefsStore.getString("key_adv_splash_valid_time_num", "");
            long nowTime = System.currentTimeMillis();
            long lastTime = 0;
            int validNum = 1;
            if(!(TextUtils.isEmpty(validTimeInfo))) {
                String[] args = validTimeInfo.split(",");
                if(args.length == 2) {
                    lastTime = Long.valueOf(args[0]);
                    // An exposure from an earlier day restarts the count. For example, a stored
                    // "T,2" with T today gives validNum 3, which passes only when cap is at least
                    // 3.
                    if(!(DateUtils.isToday(lastTime))) {
                        validNum = 1;
                    } else {
                        validNum = StringUtils.toInt(args[1]) + 1;
                    }
                }
            }

            // An interval below one second is raised to 1000 ms; a lastTime in the future skips
            // the gap check because nowTime must exceed it.
            long interval = Math.max(exposute.getInterval(), 1000L);
            if(lastTime > 0 && nowTime > lastTime && nowTime - lastTime < interval ) {
                return false;
            }

            if(validNum > exposute.getCap()) {
                return false;
            }

            // Only a passing check stores the exposure, as now,validNum.
            PrefsStore.putString("key_adv_splash_valid_time_num", nowTime + "," + validNum);
            return true;
        }

        return false;
    }

    public static void saveExposureData(JSONObject object) {
        if(object != null) {
            PrefsStore.putString("key_adv_splash_exposure_data", object.toString());
            cache = parseConfig(object.toString());
        }
    }

    public static SplashExposureConfig getExposureConfig() {
        if(cache != null) {
            return cache;
        }

        String info = PrefsStore.getString("key_adv_splash_exposure_data", "");
        cache = parseConfig(info);
        return cache;
    }

    private static SplashExposureConfig parseConfig(String object) {
        if(!(StringUtils.isEmpty(object))) {
            try {
                JSONObject value = new JSONObject((object));
                int number = value.optInt("number");
                int cap = value.optInt("cap");
                // The JSON holds interval in seconds; for example 30 becomes 30000 ms.
                long interval = value.optLong("interval") * 1000L;

                // A missing or zero cap, like a parse error, leaves the existing cache (possibly
                // null) as the result.
                if(cap > 0) {
                    if(cache == null) {
                        cache = new SplashExposureConfig();
                    }

                    cache.setCap(cap);
                    cache.setInterval(interval);
                    cache.setNumber(number);
                }
            } catch (Exception e) {
            }
        }

        return cache;
    }

    // 记录格式: 时间戳,当天次数
    private static int recordAndCount(String key) {
        if(TextUtils.isEmpty(key)) {
            return 1;
        }

        // Example: a stored "T,4" with T today returns 5 and writes now,5; if T falls on an
        // earlier day it returns 1.
        String lastRecord = PrefsStore.getString(key, "");
        int current = 1;

        if(!(TextUtils.isEmpty(lastRecord))) {
            String[] args = lastRecord.split(",");
            long lastTime = Long.valueOf(args[0]);
            int lastNumber = StringUtils.toInt(args[1]);
            current = lastNumber + 1;

            if(!(DateUtils.isToday(lastTime))) {
                current = 1;
            }
        }

        PrefsStore.putString(key, System.currentTimeMillis() + "," + current);
        return current;
    }

}
