/*
 * Holds the shared moments logic: saving a share image to storage off the main thread, fetching
 * the widget image, posting a moment to chosen friends, and relaying friend deletions and
 * share-flag changes. The process-wide instance from getInstance keeps one FriendActionCallback
 * and one Observer. Each notify method calls the callback first, then the observer. Server calls
 * post the account token as "lt" and treat code "0" as success.
 */
package com.xyz.business.friendmoment.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.appwidget.WidgetUpdater;
import com.xyz.business.friendmoment.bean.FriendBean;
import com.xyz.business.friendmoment.callback.FriendActionCallback;
import com.xyz.business.friendmoment.callback.ShareCallback;
import com.xyz.business.friendmoment.callback.ShareResultCallback;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.common.navigation.ImageUtils;
import com.xyz.lib.common.utils.ThreadUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;

import org.json.JSONObject;

public class MomentsShareHelper {
    /**
     * getInstance creates this on first use and checks again under the class lock.
     */
    private static MomentsShareHelper instance;
    private FriendActionCallback listener;
    private Observer observer;
    private MomentsShareHelper(){

    }

    public static MomentsShareHelper getInstance() {
        if (instance == null){
            synchronized(MomentsShareHelper.class) {
                if (instance == null){
                    instance = new MomentsShareHelper();
                }
            }
        }
        return instance;
    }

    public void saveBitmap(Context context, Bitmap bitmap, ShareResultCallback callback) {
        // A null bitmap fails at once, on the caller's thread. Otherwise the save runs through
        // ThreadUtils.execute, and the callback is called from inside ImageUtils' save callback.
        if (bitmap == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The file name is the current time down to the millisecond plus ".jpg", so saves
                // made in different milliseconds get different names.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA);
                String timeReverse = sdf.format(System.currentTimeMillis());
                ImageUtils.saveBitmap(context, timeReverse + ".jpg", bitmap,
                        new ImageUtils.ImageSaveCallback() {
                            @Override
                            public void onSaved(File file) {
                                if (callback != null) {
                                    callback.onSuccess(file.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        });
            }
        });

    }

    public void fetchShareImage(Context context) {
        // Does nothing when logged out. Otherwise the data.img URL from a code "0" reply is passed
        // to WidgetUpdater.saveImageUrlAndRefresh, and every other outcome is dropped silently.
        if (!CommonParams.isLoggedIn()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getAccountToken());
        HttpHelper.postEncodedParams(ApiUrls.SHARE_IMAGE_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // There is no empty check: an empty or malformed reply throws and is caught
                    // below.
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    if (TextUtils.equals("0", code)) {
                        JSONObject dataObj = new JSONObject(object.optString("data"));
                        String imgUrl = dataObj.optString("img");
                        WidgetUpdater.saveImageUrlAndRefresh(context, imgUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * The server message is read before the code is checked, so it is available for the non-"0"
     * path. If parsing throws, onRejected is still called, with an empty message when nothing was
     * read.
     */
    public void sendMoment(String img, String hiddenAccids, String reverse,
                           ShareCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getAccountToken());
        // hiddenAccids goes to to_accid unchanged, and img is sent as given.
        map.put("to_accid", hiddenAccids);
        // Empty or null reverse is sent as "0".
        map.put("reverse", TextUtils.isEmpty(reverse) ? "0" : reverse);
        map.put("img", img);
        HttpHelper.postEncodedParams(ApiUrls.SEND_MOMENT_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String dialogContent = "";
                try {
                    JSONObject object = new JSONObject(result);
                    String resultCode = object.optString("code");
                    dialogContent = object.optString("message");
                    if (TextUtils.equals("0", resultCode)) {
                        if (callback != null) {
                            callback.onShared();
                        }
                        // The return keeps onRejected from also running after onShared.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onRejected(dialogContent);
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure calls onShareFailed, not onRejected, so callers can tell a
                // network problem from a server refusal.
                if (callback != null) {
                    callback.onShareFailed();
                }
            }
        });
    }

    /**
     * Calls the FriendActionCallback, then the Observer with a null Observable and the bean.
     * Either one may be unset.
     */
    public void notifyFriendDeleted(FriendBean bean) {
        if (listener != null) {
            listener.onFriendDeleted(bean);
        }
        if (observer != null) {
            observer.update(null, bean);
        }
    }

    /**
     * Uses the same fan-out as notifyFriendDeleted, so the Observer cannot tell a deletion from a
     * share change by the call alone.
     */
    public void notifyShareChanged(FriendBean bean) {
        if (listener != null) {
            listener.onShareChanged(bean);
        }
        if (observer != null) {
            observer.update(null, bean);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops delivery to it.
     */
    public void setListener(FriendActionCallback listener) {
        this.listener = listener;
    }

    /**
     * An observer (the main page) that also hears each friend change, as update(null, bean).
     * One is kept, apart from the FriendActionCallback; null clears it.
     */
    public void setListener(Observer observer) {
        this.observer = observer;
    }
}
