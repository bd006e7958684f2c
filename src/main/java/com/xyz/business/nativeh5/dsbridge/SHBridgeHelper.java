/*
 * Bridges JavaScript in a WebView to native Java objects and pushes native events back to the
 * page. A page calls _SHBridge.postMessage with JSON naming a namespace-qualified method. The call
 * is resolved by reflection against objects stored by namespace, then either run at once with its
 * value returned, or posted to the main thread with a CompletionHandler whose results come back
 * through SHBridge.handle. Pages also register event names through registerMethodAsync; app
 * events, lifecycle calls and download progress look up that registration and call SHBridge.handle
 * with its ids. init must run before use, and destroy detaches the listeners.
 */
package com.xyz.business.nativeh5.dsbridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.xyz.business.app.message.AppEvent;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.main.bean.GuideInfoBean;
import com.xyz.business.nativeh5.download.AppDownloadListener;
import com.xyz.business.nativeh5.download.AppDownloadManager;
import com.xyz.business.nativeh5.bean.AppDownloadInfo;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 与原生之间的 JS 桥
 */


public class SHBridgeHelper implements Observer {

    /**
     * Exposed to the page as _SHBridge by init; its postMessage is the single entry point for
     * calls from JavaScript.
     */
    private InnerJavascriptInterface mInnerJsInterface = new InnerJavascriptInterface();
    private WebView mWebView;
    private Handler mMainHandler;
    /**
     * Maps a namespace to the object whose annotated methods the page may call; the empty string
     * is the namespace for method names without a dot. A second object under the same namespace
     * replaces the first.
     */
    private Map<String, Object> mJSNamespaceInterfaces = new HashMap<String, Object>();
    /**
     * Maps an event name sent by registerMethodAsync to the page's callback ids for it. It is
     * written on the bridge thread and read from update, the lifecycle methods and the download
     * listener; the synchronized wrapper guards each single get and put. Registering the same name
     * again replaces the earlier ids, so only the latest registration is notified.
     */
    private Map<String, CallInfo> mMapRegisterMethod = Collections.synchronizedMap(new HashMap<String, CallInfo>());

    public SHBridgeHelper() {
        // Bound to the main looper, so posted work such as CompletionHandler methods and script
        // evaluation runs on the UI thread whichever thread built this helper.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public void init(WebView webView) {
        mWebView = webView;
        // The internal SHBridge namespace is stored before the interface is exposed, so the page's
        // first postMessage can already reach hasNativeMethod and registerMethodAsync.
        addInternalJavascriptObject();
        mWebView.addJavascriptInterface(mInnerJsInterface, "_SHBridge");
        WebSettings settings = mWebView.getSettings();
        // The appended user-agent token lets the page tell that this bridge is present before
        // calling it.
        settings.setUserAgentString(settings.getUserAgentString() + " _SHBridge_android");
        // Receives app events in update until destroy removes this observer.
        EventDispatcher.getInstance().addObserver(this);
    }

    @Keep
    private void addInternalJavascriptObject() {
        addJavascriptObject(new Object() {
            @JavascriptInterface
            @Keep
            public JSONObject hasNativeMethod(JSONObject jsonObject) {
                // target uses the same namespace.method form as postMessage; for example
                // "SHBridge.registerMethodAsync" splits into namespace "SHBridge" and method
                // "registerMethodAsync".
                String target = jsonObject.optString("target").trim();
                String[] schema = parseSchema(target);
                Object obj = mJSNamespaceInterfaces.get(schema[0]);
                boolean result = false;
                if (obj != null) {
                    Method method = null;
                    Class cls = obj.getClass();
                    try {
                        // Mirrors the lookup in postMessage: the form with a CompletionHandler is
                        // tried first, then the JSONObject-only form; getMethod finds only public
                        // methods.
                        method = cls.getMethod(schema[1], JSONObject.class, CompletionHandler.class);
                    } catch (Exception e) {
                        try {
                            method = cls.getMethod(schema[1], JSONObject.class);
                        } catch (Exception ep) {
                        }
                    }
                    // From API 17 the WebView exposes only annotated methods, so an unannotated
                    // method is reported as absent there, matching what postMessage would refuse.
                    if (method != null)
                        if (Build.VERSION.SDK_INT < 17 ||
                                method.getAnnotation(JavascriptInterface.class) != null) {
                            result = true;
                        }
                }
                JSONObject ret = new JSONObject();
                try {
                    // The reply is {"have":true} or {"have":false}; because this method takes only
                    // a JSONObject, postMessage returns it at once as the data field.
                    ret.put("have", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ret;
            }

            @JavascriptInterface
            @Keep
            public void registerMethodAsync(JSONObject jsonObject) {
                // msg is the event name to subscribe to, such as "networkChange" or
                // "downloadingApp"; an empty name registers nothing.
                String msg = jsonObject.optJSONObject("params").optString("msg").trim();
                if (!TextUtils.isEmpty(msg)) {
                    CallInfo callInfo = new CallInfo();
                    // optString gives an empty string for a missing id, and registerCallback still
                    // sends it, so the page receives "" for that id.
                    callInfo.setCallback(jsonObject.optString("callback"));
                    callInfo.setFailCallback(jsonObject.optString("failCallback"));
                    mMapRegisterMethod.put(msg, callInfo);
                    // Most events need no setup because update and the lifecycle methods look the
                    // name up when they fire; download progress needs its listener attached first.
                    switch (msg) {
                        case "downloadingApp":
                            // Attaches the listener at most once, however many times the page
                            // registers this event.
                            registerAppDownloadListener();
                            break;
                        default:
                            break;
                    }
                }
            }
        }, "SHBridge");
    }

    /**
     * A null namespace is stored as the empty string, the same key parseSchema gives a method name
     * without a dot; a null object is ignored.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            mJSNamespaceInterfaces.put(namespace, object);
        }
    }

    private String[] parseSchema(String schema) {
        // Splits at the last dot, so "a.b.c" gives namespace "a.b" and method "c", while "close"
        // gives namespace "" and method "close".
        int pos = schema.lastIndexOf('.');
        if (pos != -1) {
            return new String[]{schema.substring(0, pos), schema.substring(pos + 1)};
        }
        return new String[]{"", schema};
    }


    /**
     * Callable from any thread; the script always runs on the main thread, where the WebView calls
     * below are made.
     */
    public void evaluateJavascript(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                _evaluateJavascript(script);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the script runs immediately, keeping order with the caller's own
        // work; from other threads it is queued behind earlier posts.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private void _evaluateJavascript(String script) {
        // evaluateJavascript exists from API 19; older versions run the script through loadUrl,
        // which is why every caller builds a javascript: URL.
        if (Build.VERSION.SDK_INT >= 19) {
            // The value the script returns is discarded; results reach the page only through the
            // functions the script itself calls.
            mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // ignore

                }
            });
        } else {
            mWebView.loadUrl(script);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only AppEvent values are handled; any other argument from the dispatcher is ignored.
        if (arg == null || !(arg instanceof AppEvent)) {
            return;
        }
        AppEvent appEvent = (AppEvent) arg;
        // Each case maps an event type to the name the page registered; with no registration,
        // registerCallback returns without calling into the page.
        int eventType = appEvent.getType();
        switch (eventType){
            case 1:
                // 网络状态变化
                CallInfo callInfo = mMapRegisterMethod.get("networkChange");
                JSONObject dataObject = new JSONObject();
                try {
                    // Sends the current network value under "status"; if building the object
                    // throws, the page is not notified.
                    dataObject.put("status", CommonParams.getNetwork());
                    registerCallback(callInfo,dataObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // App 生命周期----前后台切换
                if (appEvent.getData() instanceof Boolean) {
                    // true notifies appDidAppear and false notifies appDisAppear, both without
                    // data; data that is not a Boolean sends nothing.
                    CallInfo visibleCallInfo = (Boolean) appEvent.getData() ? mMapRegisterMethod.get("appDidAppear") :
                            mMapRegisterMethod.get("appDisAppear");
                    registerCallback(visibleCallInfo,null);
                }
                break;
            case 15:
                // 音效开关
                CallInfo modifySoundOnoff = mMapRegisterMethod.get("modifySoundOnoff");
                JSONObject soundOnoffObject = new JSONObject();
                try {
                    // Both flags count as on when never stored, and are sent as the strings "1" or
                    // "0" rather than booleans.
                    boolean bgmOnoff = PrefsStore.getBoolean("key_bg_music", true);
                    soundOnoffObject.put("bgmOnoff", bgmOnoff ? "1" : "0");
                    boolean soundOnoff = PrefsStore.getBoolean("key_drink_music", true);
                    soundOnoffObject.put("soundOnoff", soundOnoff ? "1" : "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called even if building the object failed, in which case the page gets whatever
                // fields were added before the failure.
                registerCallback(modifySoundOnoff,soundOnoffObject);
                break;
            case 14:
                // 杯子列表变化
                if (appEvent.getData() instanceof String) {
                    CallInfo modifyCupCapacity = mMapRegisterMethod.get("modifyCupCapacity");
                    JSONObject cupCapacityObject = new JSONObject();
                    try {
                        // The cup list string is forwarded as is, not parsed, so the page receives
                        // it as a string value.
                        cupCapacityObject.put("cuplist", (String) appEvent.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    registerCallback(modifyCupCapacity,cupCapacityObject);
                }
                break;
            case 13:
                // 修改每日饮水目标
                if (appEvent.getData() instanceof GuideInfoBean) {
                    CallInfo modifyDaliyGoals = mMapRegisterMethod.get("modifyDaliyGoals");
                    JSONObject dailyGoalsObject = new JSONObject();
                    try {
                        // The goal is converted to its string form before sending, so the page
                        // always receives a string.
                        dailyGoalsObject.put("goals", String.valueOf(((GuideInfoBean) appEvent.getData()).getGoals()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    registerCallback(modifyDaliyGoals,dailyGoalsObject);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reply postMessage returns whenever no call was made: unknown namespace, no matching or
     * unannotated method, bad JSON, or a failure during the call.
     */
    private JSONObject getDefault() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", 2);
            ret.put("message", "method undefined");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private class InnerJavascriptInterface {


        /**
         * The WebView calls this on its own JavaScript bridge thread, not the main thread; the
         * String returned is the synchronous result the page sees.
         */
        @JavascriptInterface
        @Keep
        public String postMessage(final String jsonStr) {

            JSONObject ret = getDefault();
            // isSync becomes false only when the JSONObject-only form is found; it stays true for
            // the CompletionHandler form, which takes the posted path below.
            boolean isSync = true;
            try {
                // Expects JSON such as {"method":"ns.name","callback":"id",...}; the whole object,
                // not just a params part, is passed to the target method.
                final JSONObject jsonObject = new JSONObject(jsonStr);
                String method = jsonObject.optString("method");
                String[] tmp = parseSchema(method.trim());
                String methodName = tmp[1];
                final Object obj = mJSNamespaceInterfaces.get(tmp[0]);
                if (obj == null) {
                    // Unknown namespace: answers with the code 2 default without looking for a
                    // method.
                    return ret.toString();
                }
                Method method1 = null;
                Class cls = obj.getClass();
                try {
                    // Lookup order matters: when an object has both forms under one name, the
                    // CompletionHandler form wins.
                    method1 = cls.getMethod(methodName, JSONObject.class, CompletionHandler.class);
                } catch (Exception e) {
                    try {
                        method1 = cls.getMethod(methodName, JSONObject.class);
                        isSync = false;
                    } catch (Exception ep) {
                    }
                }
                if (method1 != null) {
                    if (Build.VERSION.SDK_INT < 17 || method1.getAnnotation(JavascriptInterface.class) != null) {
                        method1.setAccessible(true);
                        try {
                            if (!isSync) {
                                // Runs on the bridge thread, and its return value becomes data in
                                // the reply; for example hasNativeMethod yields
                                // {"code":1,"message":"success","data":{"have":true}}. A null
                                // return leaves data out.
                                Object retValue = method1.invoke(obj, jsonObject);
                                ret.put("code", 1);
                                ret.put("message", "success");
                                ret.put("data", retValue);
                                return ret.toString();
                            } else {
                                // 带 CompletionHandler 的方法在主线程调用，结果经回调返回
                                final String callback = jsonObject.getString("callback");
                                final Method finalMethod1 = method1;
                                // The method runs later on the main thread, so postMessage returns
                                // code 1 before it starts, and exceptions it throws only reach the
                                // log.
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            finalMethod1.invoke(obj, jsonObject, new CompletionHandler() {
                                                @Override
                                                public void complete(Object retValue) {
                                                    // Results go back through SHBridge.handle with the
                                                    // callback id from the original request; an empty id
                                                    // sends nothing.
                                                    evaluateComplete(retValue, callback);
                                                }

                                                @Override
                                                public void complete() {
                                                    evaluateComplete(null, callback);
                                                }

                                                @Override
                                                public void completeIdom(Object retValue) {
                                                    // Calls the page function named by callback directly
                                                    // with the value's string form, bypassing
                                                    // SHBridge.handle.
                                                    evaluateIdiom(retValue, callback);
                                                }

                                                @Override
                                                public void setProgressData(Object value) {
                                                }

                                                @Override
                                                public void faile(String value) {
                                                    // The fail id is read from the request here, so a
                                                    // request without failCallback gets no failure
                                                    // notice.
                                                    evaluateFaile(jsonObject.optString("failCallback"), value);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                // Success here only means the call was queued; the real result
                                // comes later through the handler.
                                ret.put("code", 1);
                                ret.put("message", "success");
                            }
                            return ret.toString();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret.toString();
        }
    }


    /**
     * Builds {"callback":id,"code":1,"message":"success","data":value} for SHBridge.handle; a null
     * value leaves data out.
     */
    private void evaluateComplete(Object retValue, String callback) {
        JSONObject ret = new JSONObject();
        try {
            if (!TextUtils.isEmpty(callback)) {
                ret.put("callback", callback);
                ret.put("code", 1);
                ret.put("message", "success");
                ret.put("data", retValue);
                evaluateJavascript(String.format("javascript:SHBridge.handle(%s)", ret.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void evaluateIdiom(Object retValue, String callback) {
        try {
            if (!TextUtils.isEmpty(callback)) {
                // For callback "onDone" and value 5 this evaluates javascript:onDone(5); the value
                // is joined as its toString text, so a JSONObject arrives as an object literal.
                evaluateJavascript("javascript:" + callback + "(" + retValue + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures use code 3 and SHBridge.handleErr, keyed by the fail id instead of the success id.
     */
    private void evaluateFaile(String failCallback, String message) {
        JSONObject ret = new JSONObject();
        try {
            if (!TextUtils.isEmpty(failCallback)) {
                ret.put("code", 3);
                ret.put("failCallback", failCallback);
                ret.put("message", message);
                evaluateJavascript(String.format("javascript:SHBridge.handleErr(%s)", ret.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first downloadingApp registration and shared by all later ones.
     */
    private MyAppDownloadListener appDownloadListener;

    /**
     * The null check keeps the download manager from ever holding two listeners from this helper.
     */
    private void registerAppDownloadListener() {
        if (appDownloadListener == null) {
            appDownloadListener = new MyAppDownloadListener();
            AppDownloadManager.getInstance().registerListener(appDownloadListener);
        }
    }

    private void unRegisterAppDownloadListener() {
        if (appDownloadListener != null) {
            AppDownloadManager.getInstance().unregisterListener(appDownloadListener);
        }
    }

    /**
     * Every download callback sends the same payload shape; the page tells the stages apart by
     * status and progress.
     */
    private class MyAppDownloadListener implements AppDownloadListener {

        @Override
        public void onStart(AppDownloadInfo info) {
            notifyJs(info);
        }

        @Override
        public void onProgress(AppDownloadInfo info) {
            notifyJs(info);
        }

        @Override
        public void onFailure(AppDownloadInfo info) {
            notifyJs(info);
        }

        @Override
        public void onSuccess(AppDownloadInfo info) {
            notifyJs(info);
        }

        @Override
        public void onInstallFinish(AppDownloadInfo info) {
            notifyJs(info);
        }

        private void notifyJs(AppDownloadInfo info) {
            try {
                JSONObject retValue = new JSONObject();
                retValue.put("pkgName", info.getPkgName());
                retValue.put("status", info.getStatus());
                retValue.put("progress", info.getProgress());
                retValue.put("errorMsg", info.getErrorMsg());
                // Looked up on each callback, so a later registerMethodAsync with new ids takes
                // effect from the next update.
                CallInfo callInfo = mMapRegisterMethod.get("downloadingApp");
                registerCallback(callInfo, retValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    ///========主动通知

    public void onResume() {
        // Host lifecycle hooks: each sends a notice without data to the matching event, and only
        // if the page registered it.
        CallInfo visibleCallInfo = mMapRegisterMethod.get("viewDidAppear");
        registerCallback(visibleCallInfo, null);
    }

    public void onPause() {
        CallInfo disvisibleCallInfo = mMapRegisterMethod.get("viewDisAppear");
        registerCallback(disvisibleCallInfo, null);
    }

    public void onBackForH5() {
        CallInfo disvisibleCallInfo = mMapRegisterMethod.get("onBackFinish");
        registerCallback(disvisibleCallInfo, null);
    }

    public void destroy() {
        // Detaches from app events and download updates; the WebView interface and stored
        // registrations are left in place.
        EventDispatcher.getInstance().deleteObserver(this);
        unRegisterAppDownloadListener();
    }

    /**
     * 主动回执
     */
    public void registerCallback(String eventName, JSONObject dataObject){
        // Lets other native code push data to any event name the page registered; unknown names
        // are ignored.
        CallInfo callInfo = mMapRegisterMethod.get(eventName);
        registerCallback(callInfo,dataObject);
    }

    /**
     * 主动回执
     */
    private void registerCallback(CallInfo callInfo, JSONObject dataObject) {
        // No registration means the page never asked for this event, so nothing is sent.
        if(callInfo == null){
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", 1);
            ret.put("message", "success");
            ret.put("data", dataObject);
            ret.put("callback", callInfo.getCallback());
            ret.put("failCallback", callInfo.getFailCallback());
            // Example: with callback "cb1" and no failCallback, network data goes out as
            // SHBridge.handle({"code":1,"message":"success","data":{"status":...},"callback":"cb1","failCallback":""}).
            evaluateJavascript(String.format("javascript:SHBridge.handle(%s)", ret.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
