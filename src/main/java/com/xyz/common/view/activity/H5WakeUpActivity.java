/*
 * Handles deep links whose scheme and path match string resources. Every query parameter except
 * url is collected into a map and also appended to the url. The "qd" value is recorded as the
 * wake-up source, and "backurl" is stored for WakeUpHandler before it handles the link. The
 * activity itself only forwards its intent and finishes.
 */
package com.xyz.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.xm.xmlog.XMLogManager;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.app.event.ActivityStack;
import com.xyz.common.wakeup.WakeUpHandler;
import com.xyz.lib.common.utils.StringUtils;
import com.xyz.waterplant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * H5拉活对应的Activity
 */
public class H5WakeUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken out of ActivityStack right away, since it finishes within this same call.
        ActivityStack.remove(this);
        Intent intent = getIntent();
        handleWakeUp(intent, this);
        finish();
    }


    /**
     * Public and static so the same parsing can run with any Context; a null intent, missing data,
     * another scheme or another path make it a no-op.
     */
    public static void handleWakeUp(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();
        String hostScheme = context.getString(R.string.cc);
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        if (hostScheme.equals(scheme)) {
            String path = data.getEncodedPath();
            if (context.getString(R.string.qo).equals(path)) {
                Map<String, String> params = new HashMap<>();
                final String CONST_URL = "url";
                String url;
                String queryParams = "";
                for (String key : data.getQueryParameterNames()) {
                    if (!CONST_URL.equals(key)) {
                        params.put(key, data.getQueryParameter(key));
                        // Values are encoded while keeping ':' and '/', so a nested link stays
                        // readable; each pair ends with '&'.
                        queryParams += key + "=" + Uri.encode(data.getQueryParameter(key), ":/") + "&";
                    }
                }
                // An absent url stays null and is still passed to handle().
                url = data.getQueryParameter(CONST_URL);
                if (!TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(queryParams)) {
                        if (queryParams.length() > 1 && queryParams.endsWith("&")) {
                            queryParams = queryParams.substring(0, queryParams.length() - 1);
                        }
                        url = StringUtils.appendQuery(url, queryParams);
                    }
                }
                String source = data.getQueryParameter("qd");
                XMLogManager.getInstance().setWakeWay(source);

                // Set before handle() so the value is in place while it runs; params also still
                // contain qd and backurl.
                WakeUpHandler.backUrl = data.getQueryParameter("backurl");
                WakeUpHandler.handle(context, url, params);
            }
        }
    }
}
