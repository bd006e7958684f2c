/*
 * Stand-in for the ShareInstall attribution SDK (not served by any registry), with just what the
 * app calls. The service behind it matches a link opened in a browser with the app it opened;
 * here the parameters travel in the link itself, so the wake-up parameters are the query values
 * of the intent's link, handed back as one JSON object.
 */
package com.sh.sdk.shareinstall;

import android.content.Intent;
import android.net.Uri;

import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInstall {
    private static final ShareInstall INSTANCE = new ShareInstall();

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the listener the query values of the link that started the activity; nothing when
     * the intent carries no link.
     */
    public void getWakeUpParams(Intent intent, AppGetWakeUpListener listener) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || listener == null || data.isOpaque()) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            for (String key : data.getQueryParameterNames()) {
                params.put(key, data.getQueryParameter(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onGetWakeUpFinish(params.toString());
    }
}
