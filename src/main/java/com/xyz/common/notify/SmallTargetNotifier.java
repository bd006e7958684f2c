/*
 * Shows scheduled "small target" notifications from a target list kept as JSON in preferences, and
 * chains exact alarms so that each slot's alarm leads to the next one. notifyForTime loads the
 * cached targets, shows every enabled target whose time matches, whose weekday list includes
 * today, and which has not been sent today, records each send, and then calls scheduleNext.
 * scheduleNext picks the enabled entry that follows the current time in list order, or else the
 * first entry on the next day, and sets an alarm that delivers that time to CustomPushReceiver.
 * Both the target list and the sent-today record are stored under keys prefixed by the account id
 * while logged in.
 */
package com.xyz.common.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.utils.ResUtils;
import com.xyz.common.bean.SmallTargetNotifyBean;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.common.receiver.CustomPushReceiver;
import com.xyz.lib.common.utils.DateUtils;
import com.xyz.lib.common.utils.JsonUtils;
import com.xyz.lib.common.utils.StringUtils;
import com.xyz.waterplant.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallTargetNotifier {
    /**
     * Created lazily on the first getInstance call, and shared afterwards.
     */
    private static SmallTargetNotifier instance;

    /**
     * Used only for the date stored with the sent-today record; the record counts only when this
     * date equals today.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The preferences key for the target JSON; getInfoKey prefixes the account id while logged in.
     */
    private final String infoKey = "small_target_notify_info";

    private final String dateKey = "date";
    private final String timeArrayKey = "time_and_type_array";
    /**
     * The preferences key for the sent-today JSON, shaped as {date, time_and_type_array};
     * getSentKey prefixes it in the same way.
     */
    private final String sendTimeKey = "key_send_time_and_type";
    /**
     * Ten minutes: a slot is still shown if the check runs up to 600,000 ms after the slot's time
     * today.
     */
    private final long EXPIRE_WINDOW_MS = 600000;


    /**
     * Maps a target's des_id to the notification body text; an id that is not in the map gives a
     * null body.
     */
    private Map<String, String> titleMap = new HashMap<>();
    /**
     * Cached target list. Its order decides which entry scheduleNext treats as the "next" slot.
     */
    private ArrayList<SmallTargetNotifyBean.SmallTargetData> targets = new ArrayList<>();

    private SmallTargetNotifier() {
        initTitles();
    }

    public static SmallTargetNotifier getInstance() {
        if (instance == null) {
            instance = new SmallTargetNotifier();
        }
        return instance;
    }

    public void notifyNow(Context context) {
        // Formats the current wall-clock time as a 24-hour "HH:mm" string, for example "08:30", to
        // match the time_dian values.
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        notifyForTime(context, time);
    }

    public void notifyForTime(Context context, String time) {
        if (context == null || TextUtils.isEmpty(time)) {
            return;
        }

        loadTargets(false);

        if (targets.isEmpty()) {
            return;
        }

        int size = targets.size();
        for (int i = 0; i < size; i++) {
            SmallTargetNotifyBean.SmallTargetData data = targets.get(i);
            // A target qualifies only if its time_dian equals the given time exactly and open is
            // "1".
            if (!TextUtils.equals(time, data.getTime_dian()) || !TextUtils.equals("1",
                    data.getOpen())) {
                continue;
            }

            int type = StringUtils.toInt(data.getAct_type());

            long nowTime = System.currentTimeMillis();
            int day = DateUtils.getDayOfWeek(nowTime);
            String weeks = data.getWeek();
            // The record key joins time and type, for example "08:30" with type 2 gives "08:30_2",
            // so two types in the same slot are tracked separately.
            String timeAndType = time + "_" + type;
            // Only on the configured weekdays, once a day, and shortly after the slot time
            if (TextUtils.isEmpty(weeks) || !weeks.contains("" + day) || type <= 0 ||
                    hasSentToday(timeAndType) || nowTime - DateUtils.getTodayTimeMillis(time) > EXPIRE_WINDOW_MS) {
                continue;
            }

            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.setAction("action_small_target_notify_click");
            intent.putExtra("key_small_target_data", data);
            // Each type gets its own notification id, type + 600: for example, type 2 uses 602.
            NotificationHelper.getInstance(context).show(context, type + 600, intent, data.getTitle(),
                    titleMap.get(data.getDes_id()));
            markSent(timeAndType);
        }

        // The next alarm is set even when nothing was shown, so the chain continues.
        scheduleNext(context, time);
    }

    /**
     * Acts only when open_style is "1" and the URL is not empty, and then passes the URL to
     * CommonNavigator.openH5OrLogin.
     */
    public void openTargetUrl(Context context, SmallTargetNotifyBean.SmallTargetData bean) {
        if (context == null || bean == null) {
            return;
        }

        if (!TextUtils.equals("1", bean.getOpen_style()) || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        CommonNavigator.openH5OrLogin(context, bean.getUrl());
    }

    /**
     * Reads preferences only when the cache is empty or a reload is forced. If the JSON fails to
     * parse or has no menu, the existing cache is kept. On success, the cache is replaced by the
     * A2, A3 and A4 lists joined in that order.
     */
    private void loadTargets(boolean needForceLoad) {
        if (targets.isEmpty() || needForceLoad) {
            String contents = PrefsStore.getString(getInfoKey(), null);
            if (!TextUtils.isEmpty(contents)) {
                SmallTargetNotifyBean item = JsonUtils.fromJson(contents, SmallTargetNotifyBean.class);
                if (item == null) {
                    return;
                }

                SmallTargetNotifyBean.TargetMenu menu = item.getMenu();
                if (menu == null) {
                    return;
                }

                targets.clear();
                targets.addAll(menu.getA2());
                targets.addAll(menu.getA3());
                targets.addAll(menu.getA4());
            }
        }
    }

    /**
     * Finds the entry at the given time and looks at the entry right after it in the list. That
     * entry is used only if it is enabled, has a positive type, and its time today is not yet
     * past. Otherwise the scan continues.
     */
    private void scheduleNext(Context context, String time) {
        if (context == null) {
            return;
        }

        loadTargets(false);
        if (targets.isEmpty()) {
            return;
        }

        int size = targets.size();
        String nextTime = "";
        String timeSlot = "";
        long triggerAtMillis = 0;
        int type = 0;
        for (int i = 0; i < size; i++) {
            SmallTargetNotifyBean.SmallTargetData data = targets.get(i);
            if (TextUtils.equals(time, data.getTime_dian()) && (i + 1) < size) {
                SmallTargetNotifyBean.SmallTargetData next = targets.get(i + 1);
                if (!TextUtils.equals("1", next.getOpen())) {
                    continue;
                }

                type = StringUtils.toInt(next.getAct_type());
                if (type > 0 && DateUtils.getTodayTimeMillis(next.getTime_dian()) >= System.currentTimeMillis()) {
                    timeSlot = next.getTime_slot();
                    nextTime = next.getTime_dian();
                    triggerAtMillis = DateUtils.getTodayTimeMillis(nextTime);
                    break;
                }
            }
        }

        // No later slot found: fall back to the first slot
        if (TextUtils.isEmpty(nextTime)) {
            SmallTargetNotifyBean.SmallTargetData data = targets.get(0);
            nextTime = data.getTime_dian();
            triggerAtMillis = DateUtils.getNextDayTimeMillis(nextTime);
        }
        if (!TextUtils.isEmpty(nextTime)) {
            // Cancelling with the same request code before scheduling means each code holds at
            // most one pending alarm.
            int code = getAlarmCode(timeSlot, type);
            cancelAlarm(context, code);
            scheduleAlarm(context, nextTime, triggerAtMillis, code);
        }
    }

    /**
     * Builds the PendingIntent request code from the slot and the type. For example, slot "3" with
     * type 2 gives 302. Any other slot gives 100, so alarms are separate per slot and type.
     */
    private int getAlarmCode(String timeSlot, int type) {
        if (TextUtils.equals("2", timeSlot)) {
            return 200 + type;
        } else if (TextUtils.equals("3", timeSlot)) {
            return 300 + type;
        } else if (TextUtils.equals("4", timeSlot)) {
            return 400 + type;
        }
        return 100;
    }

    private static void scheduleAlarm(Context context, String nextTime, long triggerAtMillis, int code) {
        // A trigger time that is now or in the past is skipped, so no alarm is set for it.
        if (triggerAtMillis <= System.currentTimeMillis()) {
            return;
        }

        try {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.putExtra("key_small_target_time", nextTime);
            intent.setAction("action_small_target_notify_show");
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same code, so the
            // new time extra is delivered.
            PendingIntent pi = PendingIntent.getBroadcast(context, code, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // On API 23 and above the alarm is exact and also fires in Doze; on API 19 to 22 it is
            // exact; on older versions set is already exact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        triggerAtMillis, pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarm.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
            } else {
                alarm.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cancelAlarm(Context context, int code) {
        try {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Uses the same receiver, action and request code as scheduleAlarm. Extras are not
            // part of intent matching, so no time extra is needed here.
            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.setAction("action_small_target_notify_show");
            PendingIntent pi = PendingIntent.getBroadcast(context, code, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarm.cancel(pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the stored date is today and the array contains this exact time_type
     * string. Missing data, data from another day, or malformed JSON all give false.
     */
    private boolean hasSentToday(String timeAndType) {
        try {
            String data = PrefsStore.getString(getSentKey(), null);
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                String date = json.optString(dateKey);

                String nowDate = dateFormat.format(new Date());
                if (nowDate.equals(date)) {
                    JSONArray array = json.optJSONArray(timeArrayKey);
                    if (array != null) {
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            String str = array.optString(i);
                            if (TextUtils.equals(timeAndType, str)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Appends the entry without checking for duplicates; notifyForTime calls hasSentToday before
     * each markSent. Malformed stored JSON makes the write fail, and the error is only logged.
     */
    private void markSent(String timeAndType) {
        try {
            String data = PrefsStore.getString(getSentKey(), null);
            JSONArray array = null;
            JSONObject json = null;
            String nowDate = dateFormat.format(new Date());
            if (!TextUtils.isEmpty(data)) {
                json = new JSONObject(data);
                array = json.optJSONArray(timeArrayKey);
                String date = json.optString(dateKey);
                // A new day starts with an empty list
                if (!nowDate.equals(date)) {
                    array = new JSONArray();
                }
            }
            if (json == null) {
                json = new JSONObject();
            }
            if (array == null) {
                array = new JSONArray();
            }

            json.put(dateKey, nowDate);
            array.put(timeAndType);
            json.put(timeArrayKey, array);
            PrefsStore.putString(getSentKey(), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getSentKey() {
        // Using a per-account key keeps sends from one account from blocking notifications for
        // another.
        return CommonParams.isLoggedIn() ? CommonParams.getAccountId() + sendTimeKey : sendTimeKey;
    }

    private String getInfoKey() {
        return CommonParams.isLoggedIn() ? CommonParams.getAccountId() + infoKey : infoKey;
    }

    /**
     * Keys are des_id strings, in two groups, 11 to 21 and 101 to 111, each mapped to a string
     * resource.
     */
    private void initTitles() {
        titleMap.clear();
        titleMap.put("11", ResUtils.getString(R.string.oq));
        titleMap.put("12", ResUtils.getString(R.string.p1));
        titleMap.put("13", ResUtils.getString(R.string.p5));
        titleMap.put("14", ResUtils.getString(R.string.p6));
        titleMap.put("15", ResUtils.getString(R.string.p7));
        titleMap.put("16", ResUtils.getString(R.string.p8));
        titleMap.put("17", ResUtils.getString(R.string.p9));
        titleMap.put("18", ResUtils.getString(R.string.p_));
        titleMap.put("19", ResUtils.getString(R.string.pa));
        titleMap.put("20", ResUtils.getString(R.string.or));
        titleMap.put("21", ResUtils.getString(R.string.p4));

        titleMap.put("101", ResUtils.getString(R.string.os));
        titleMap.put("102", ResUtils.getString(R.string.ot));
        titleMap.put("103", ResUtils.getString(R.string.ou));
        titleMap.put("104", ResUtils.getString(R.string.ov));
        titleMap.put("105", ResUtils.getString(R.string.ow));
        titleMap.put("106", ResUtils.getString(R.string.ox));
        titleMap.put("107", ResUtils.getString(R.string.oy));
        titleMap.put("108", ResUtils.getString(R.string.oz));
        titleMap.put("109", ResUtils.getString(R.string.p0));
        titleMap.put("110", ResUtils.getString(R.string.p2));
        titleMap.put("111", ResUtils.getString(R.string.p3));
    }
}
