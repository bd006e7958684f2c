/*
 * Implements the JS-callable methods the H5 page uses to read app and account state, keep cache
 * values, open native screens, report logs, and start login, payment, downloads and sharing.
 * Methods ending in Sync either return a JSONObject built on the spot or return nothing. Methods
 * ending in Async receive a CompletionHandler and, where they answer, call complete or faile on
 * it. Nearly every method reads its arguments from the params object of the call and prints any
 * exception, so a bad call yields an empty or partial result instead of an error. The only
 * instance state is the host activity and the page id that userPagePathAsync sets and getPageId
 * returns.
 */
package com.xyz.business.nativeh5.dsbridge.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.xyz.business.AppContext;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.account.bean.LoginInfo;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.param.ChannelInfo;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.gold.GoldInfoManager;
import com.xyz.business.common.storage.cache.CacheStore;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.drinkreminder.manager.ReminderManager;
import com.xyz.business.friendmoment.MomentsActivity;
import com.xyz.business.login.callback.LoginResultListener;
import com.xyz.business.login.manager.WeChatLogin;
import com.xyz.business.login.view.activity.LoginActivity;
import com.xyz.business.main.share.ShareHelper;
import com.xyz.business.nativeh5.download.AppDownloadManager;
import com.xyz.business.nativeh5.bean.AppDownloadInfo;
import com.xyz.business.nativeh5.handler.AppInstallStatusChecker;
import com.xyz.business.nativeh5.handler.NativeRequestHandler;
import com.xyz.business.nativeh5.handler.PictureSaver;
import com.xyz.business.nativeh5.dsbridge.CompletionHandler;
import com.xyz.business.nativeh5.miniprogram.SmallProgramLauncher;
import com.xyz.business.pay.WxPayHelper;
import com.xyz.business.polling.PollingDataHolder;
import com.xyz.business.polling.verify.AdVerification;
import com.xyz.business.stats.upload.ErrorLogUploader;
import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.utils.DeviceUtils;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.lib.common.utils.ActivityLauncher;
import com.xyz.lib.common.utils.ClipboardUtils;
import com.xyz.lib.common.utils.ScreenUtils;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义一系列的api函数，这些函数最后一个参数都是CompletionHandler，这是H5调用Js的结束的回调。
 * 可以定义异步api:最后一个参数为固定的CompletionHandler，在api执行完后，通过handler.complete(retValue)可以给JS回调
 * 可以定义同步api:返回值类型必须为==JSONObject==，不需要最后一个CompletionHandler
 */
public class JsApi {

  /**
   * Host activity used for account lookups, launching screens, copying text and finishing the
   * page.
   */
  private Activity mActivity;
  /**
   * Last page id reported through userPagePathAsync; it is null until that call arrives.
   */
  private String mStrPageId;

  public JsApi(Activity activity) {
    this.mActivity = activity;
  }

  @JavascriptInterface
  public JSONObject getInfoSync(JSONObject object) {
    JSONObject jsonObject = new JSONObject();
    // One catch wraps every put, so a failure partway through still returns the keys written so
    // far.
    try {
      AccountManager accountManager = AccountManager.getInstance(mActivity);
      jsonObject.put("nick", accountManager.getNickname());
      jsonObject.put("image", accountManager.getAvatarUrl());
      // Boolean flags go out as the strings "1" and "0", except isAccountBindWx, which is put
      // exactly as the account manager returns it.
      jsonObject.put("istourists", accountManager.isTourist() ? "1" : "0");

      jsonObject.put("ver", CommonParams.getAppVer());
      jsonObject.put("isLogin", CommonParams.isLoggedIn() ? "1" : "0");
      jsonObject.put("qid", CommonParams.getCleanAppQid());

      jsonObject.put("position", CommonParams.getProvince());
      jsonObject.put("city", CommonParams.getCity());
      jsonObject.put("country", CommonParams.getDistrict());

      jsonObject.put("inviteCode", accountManager.getInviteCode());
      jsonObject.put("pushStatus", DeviceUtils.isPushEnabled(mActivity) ? "1" : "0");
      jsonObject.put("isAccountBindWx", accountManager.isAccountBindWx());
      jsonObject.put("verifyCode", AdVerification.isVerified() ? "1" : "0");
      jsonObject.put("appsubid", CommonParams.getAppSubId());
      // Both sound switches default to on when never stored, so a fresh install reports "1" for
      // each.
      jsonObject.put("bgmOnoff",
          PrefsStore.getBoolean("key_bg_music", true) ? "1" : "0");
      jsonObject.put("soundOnoff",
          PrefsStore.getBoolean("key_drink_music", true) ? "1" : "0");
      jsonObject.put("isFirstOpen", ChannelInfo.isFirstOpen() ? "1" : "0");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  @JavascriptInterface
  public JSONObject getBarHeightSync(JSONObject object) {
    JSONObject jsonObject = new JSONObject();
    try {
      // The height is sent exactly as ScreenUtils returns it, with no unit conversion.
      int height = ScreenUtils.getStatusBarHeight(AppContext.getContext());
      jsonObject.put("height", height);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  @JavascriptInterface
  public JSONObject appDownloadStatusSync(JSONObject object){
    JSONObject jsonObject = new JSONObject();
    try {
      JSONObject paramsJsonObj = object.optJSONObject("params");
      JSONArray jsonArray = paramsJsonObj.optJSONArray("package_list_and");
      // data is filled only for a non-empty package_list_and; otherwise the reply is an empty
      // object.
      if(jsonArray!=null && jsonArray.length()>0){
        List<String> packageNames = new ArrayList<>();
        for(int i=0; i<jsonArray.length(); i++){
          // optString turns non-string entries into their text form.
          packageNames.add(jsonArray.optString(i));
        }

        jsonObject.put("data", AppDownloadManager.getInstance().getStatus(packageNames));
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * 同步获取H5对APP缓存数据
   */
  @JavascriptInterface
  public JSONObject getCacheSync(JSONObject object) {
    JSONObject jsonObject = new JSONObject();
    try {
      JSONObject paramsJsonObj = object.optJSONObject("params");
      String prefKey = paramsJsonObj.optString("key");
      String bindAccid = paramsJsonObj.optString("bindAccid");
      // When bindAccid is "1" and a user is logged in, the account id is appended to the key; for
      // example, key "task" with account 42 becomes "task42". Each account then has its own value,
      // and setCacheSync applies the same rule so reads and writes meet.
      if ("1".equals(bindAccid) && CommonParams.isLoggedIn()) {
        prefKey += CommonParams.getAccountId();
      }

      CacheStore cacheStore = CacheStore.getInstance();
      // A key never stored yields an empty string in result.
      String value = cacheStore.get(prefKey, "");
      jsonObject.put("result", value);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * 同步获取网络状态
   */
  @JavascriptInterface
  public JSONObject getNetworkStatusSync(JSONObject object) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("status", CommonParams.getNetwork());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * 去登陆
   */
  @JavascriptInterface
  public void goToViewLoginSync(JSONObject object) {
    LoginActivity.open(mActivity);
  }

  /**
   * H5向APP缓存数据
   */
  @JavascriptInterface
  public void setCacheSync(JSONObject object) {
    try {
      JSONObject paramsJsonObj = object.optJSONObject("params");
      String prefKey = paramsJsonObj.optString("key");
      String prefVal = paramsJsonObj.optString("value");
      String bindAccid = paramsJsonObj.optString("bindAccid");
      // Same key rule as getCacheSync; a guest or a missing bindAccid writes to the shared,
      // unsuffixed key.
      if ("1".equals(bindAccid) && CommonParams.isLoggedIn()) {
        prefKey += CommonParams.getAccountId();
      }

      CacheStore.getInstance().put(prefKey, prefVal);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 邀请状态更新
   */
  @JavascriptInterface
  public void inviteStatusUpdateSync(JSONObject object) {
    // params is ignored; the invite status is always set to true.
    AccountManager.getInstance(mActivity).updateInviteStatus(true);
  }

  /**
   * H5加载完成
   */
  @JavascriptInterface
  public void h5LoadFinishSync(JSONObject object) {
    // Nothing is returned to the page; the call only notifies listeners through EventDispatcher.
    EventDispatcher.getInstance().postEvent(12);
  }

  /**
   * H5开始加载
   */
  @JavascriptInterface
  public void startLoadingSync(JSONObject object) {
    EventDispatcher.getInstance().postEvent(11);
  }

  /**
   * 是否金额发生变化
   */
  @JavascriptInterface
  public JSONObject getAccountGoldInfoSync(JSONObject object) {
    JSONObject jsonObject = new JSONObject();
    try {
      // The changed flag goes out as "1" or "0".
      jsonObject.put("moneyChange",
          GoldInfoManager.getInstance().isMoneyChanged() ? "1" : "0");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * 设置金额是否发生变化
   */
  @JavascriptInterface
  public void setAccountGoldInfoSync(JSONObject object) {
    try {
      JSONObject paramsJsonObj = object.optJSONObject("params");
      // Only the text "1" sets the flag. A numeric 1 also counts, because optString renders it as
      // "1", and any other value clears the flag.
      boolean moneyChange = "1".equals(paramsJsonObj.optString("moneyChange"));
      GoldInfoManager.getInstance().setMoneyChanged(moneyChange);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置会员
   */
  @JavascriptInterface
  public void setVipSync(JSONObject object) {
    try {
      AccountManager.getInstance(mActivity).setVip(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置剩余杯数
   */
  @JavascriptInterface
  public void setResidueCupSync(JSONObject object) {
    try {
      JSONObject paramsJsonObj = object.optJSONObject("params");
      // The whole params object is forwarded as JSON text, so listeners of this event parse it
      // themselves.
      EventDispatcher.getInstance()
          .postEvent(18, paramsJsonObj.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 关闭
   */
  @JavascriptInterface
  public void goBackAsync(JSONObject object, final CompletionHandler handler) {
    // This closes the whole host activity, not just one history step in the WebView.
    mActivity.finish();
  }

  /**
   * 打开新的WebView页面
   */
  @JavascriptInterface
  public void openNewWebViewAsync(JSONObject object, final CompletionHandler handler) {
    JSONObject paramsJsonObj = object.optJSONObject("params");
    if (paramsJsonObj != null) {
      Bundle bundle = new Bundle();
      // Absent keys give an empty url and barColor and a back flag of false, and these go into the
      // extras unchanged.
      String url = paramsJsonObj.optString("url");
      bundle.putString("url", url);

      // 标题栏背景色
      String bgColor = paramsJsonObj.optString("barColor");
      bundle.putString("title_bar_bg", bgColor);

      boolean back = paramsJsonObj.optBoolean("back");
      bundle.putBoolean("title_bar_back", back);

      CommonNavigator.openH5WithExtras(mActivity, bundle);
    }
  }

  /**
   * 原生转发请求
   */
  @JavascriptInterface
  public void nativeRequestAsync(JSONObject object, final CompletionHandler handler) {
    // The handler is passed along, so NativeRequestHandler decides when and how the page is
    // answered.
    NativeRequestHandler.handle(object, handler);
  }

  /**
   * 错误日志上报
   */
  @JavascriptInterface
  public void uploadErrorLogAsync(JSONObject object, final CompletionHandler handler) {
    JSONObject paramsJsonObj = object.optJSONObject("params");
    if (paramsJsonObj != null) {
      String socketype = paramsJsonObj.optString("socketype");
      String url = paramsJsonObj.optString("errorInterfaceUrl");
      String msg = paramsJsonObj.optString("errormsg");
      // Missing fields are sent as empty strings, since optString never returns null here.
      ErrorLogUploader.upload(socketype, url, msg);
    }
  }

  /**
   * 埋点上报
   */
  @JavascriptInterface
  public void uploadActivityLogAsync(JSONObject object, final CompletionHandler handler) {
    JSONObject paramsJsonObj = object.optJSONObject("params");
    if (paramsJsonObj != null) {
      String actentryid = paramsJsonObj.optString("actentryid");
      String actid = paramsJsonObj.optString("actid");
      String materialid = paramsJsonObj.optString("materialid");
      String type = paramsJsonObj.optString("type");
      // acttype is read inline, and the fourth argument is always an empty string.
      EventTracker.track(actentryid, paramsJsonObj.optString("acttype"), actid, "",
          materialid, type);
    }
  }

  /**
   * 弹框
   */
  @JavascriptInterface
  public void toastAsync(JSONObject object, final CompletionHandler handler) {
    JSONObject paramsJsonObj = object.optJSONObject("params");
    if (paramsJsonObj != null) {
      String msg = paramsJsonObj.optString("msg");
      // An empty or missing msg shows no toast.
      if (!TextUtils.isEmpty(msg)) {
        ToastUtil.show(msg);
      }
    }
  }

  /**
   * 复制文字
   */
  @JavascriptInterface
  public void copyAsync(JSONObject object, final CompletionHandler handler) {
    JSONObject paramsJsonObj = object.optJSONObject("params");
    if (paramsJsonObj != null) {
      String msg = paramsJsonObj.optString("text"); // 复制的文字
      // The text is copied even when it is empty, while the toast appears only for a non-empty
      // msg.
      ClipboardUtils.copyText(mActivity, msg);

      msg = paramsJsonObj.optString("msg"); //弹框提示信息
      if (!TextUtils.isEmpty(msg)) {
        ToastUtil.show(msg);
      }
    }
  }

  /**
   * 获取微信账号信息，通过微信登陆获取
   */
  @JavascriptInterface
  public void wxAuthorizeAsync(JSONObject object, final CompletionHandler handler) {
    WeChatLogin.getInstance().login(new LoginResultListener() {
      @Override
      public void onSuccess(LoginInfo loginInfo) {
        JSONObject loginJsonObject = new JSONObject();
        try {
          // On success the page receives name, icon, openId and unionID from the login info.
          loginJsonObject.put("name", loginInfo.getNickname());
          loginJsonObject.put("icon", loginInfo.getFigureurl());
          loginJsonObject.put("openId", loginInfo.getOpenId());
          loginJsonObject.put("unionID", loginInfo.getUnionid());
          handler.complete(loginJsonObject);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(int platform, int type, String errorMsg) {
        // Errors reach the page through faile with the login error message; platform and type are
        // not passed on.
        handler.faile(errorMsg);
      }
    });
  }

  /**
   * 跳转到微信小程序
   */
  @JavascriptInterface
  public void openLiteAppAsync(JSONObject object, final CompletionHandler handler) {
    JSONObject paramsJsonObj = object.optJSONObject("params");
    if (paramsJsonObj != null) {
      String path = paramsJsonObj.optString("path"); // 小程序跳转路径
      String originalId = paramsJsonObj.optString("originalId"); //小程序原始ID
      // openMiniProgram answers the page with 1 or 0.
      openMiniProgram(handler,path,originalId);
    }
  }

  /**
   * 唤醒第三方APP跳转
   */
  @JavascriptInterface
  public void toOpenAppAsync(JSONObject object, final CompletionHandler handler) {
    JSONObject paramsJsonObj = object.optJSONObject("params");
    if (paramsJsonObj != null) {
      String url = paramsJsonObj.optString("url");
      String pkgName = paramsJsonObj.optString("pkgName"); // APP包名,url为空时使用
      String needAwakeLog = paramsJsonObj.optString("needAwakeLog");

      boolean success = false;
      // A non-empty url takes precedence, and pkgName is used only when url is empty. Either way
      // the page gets complete() on success, or faile with a message on failure.
      if (!TextUtils.isEmpty(url)) {
        //打开Uri,否则打开packageName
        success = CommonNavigator.openUri(mActivity, url);
      } else {
        success = CommonNavigator.launchApp(mActivity, pkgName);
      }

      if (success) {
        handler.complete();
      } else {
        handler.faile("唤醒失败");
      }
    }
  }

  /**
   * 来自app内页面
   */
  @JavascriptInterface
  public void userPagePathAsync(JSONObject object, final CompletionHandler handler) {
    JSONObject paramsJsonObj = object.optJSONObject("params");
    if (paramsJsonObj != null) {
      // Each call overwrites the earlier id, and an absent id stores an empty string.
      mStrPageId = paramsJsonObj.optString("id"); // 页面ID
    }
  }

  @JavascriptInterface
  public void changeToAppPageAsync(JSONObject object, final CompletionHandler handler){
    try {
      // Unlike the other methods, getJSONObject throws JSONException when params is absent, and
      // the catch below prints it.
      JSONObject jsonObject = object.getJSONObject("params");
      if(jsonObject!=null){
        int type = jsonObject.optInt("type");
        // Only type 2 is handled: it opens MomentsActivity with pic_path in the extras, and any
        // other type does nothing.
        if(type == 2){
          String picPath = jsonObject.optString("pic_path");
          Bundle bundle = new Bundle();
          bundle.putString("intent_key_pic_path", picPath);
          ActivityLauncher.startActivity(mActivity, MomentsActivity.class, bundle);
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取轮询数据
   */
  @JavascriptInterface
  public void getPollingDataAsync(JSONObject object, final CompletionHandler handler) {
    // Whatever PollingDataHolder.data holds at call time is sent as is.
    handler.complete(PollingDataHolder.data);
  }

  /**
   * 用户注销
   */
  @JavascriptInterface
  public void userLogOffAsync(JSONObject object, final CompletionHandler handler) {
    // Logout and the navigation to login happen before the toast is shown.
    CommonNavigator.logoutAndOpenLogin();
    ToastUtil.show(R.string.a0);
  }

  /**
   * 下载App应用
   */
  @JavascriptInterface
  public void downloadAppAsync(JSONObject object, final CompletionHandler handler) {
    try {
      JSONObject paramsJsonObj = object.optJSONObject("params");
      String url = paramsJsonObj.optString("url");
      String pkg = paramsJsonObj.optString("pkg");

      // Only url and pkg are set on the download info; AppDownloadManager takes it from there.
      AppDownloadInfo downloadInfo = new AppDownloadInfo();
      downloadInfo.setUrl(url);
      downloadInfo.setPkgName(pkg);
      AppDownloadManager.getInstance().download(mActivity, downloadInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取app安装状态
   */
  @JavascriptInterface
  public void toGetAppInstallStatusAsync(JSONObject object, final CompletionHandler handler) {
    try {
      JSONObject paramsJsonObj = object.optJSONObject("params");
      AppInstallStatusChecker appInstallStatusChecker = new AppInstallStatusChecker();
      // AppInstallStatusChecker builds the whole reply from params, and the page receives it
      // through complete.
      JSONObject resultObj = appInstallStatusChecker.check(paramsJsonObj);
      handler.complete(resultObj);

    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 安装APP
   */
  @JavascriptInterface
  public void installAppV2Async(JSONObject object,final CompletionHandler handler){
    try {
      JSONObject paramsJsonObj = object.optJSONObject("params");
      if(paramsJsonObj!=null) {
        String apkPath = paramsJsonObj.optString("apkPath");
        String packageName = paramsJsonObj.optString("package_name");
        // Nothing happens when params is missing; empty strings are passed on when the keys are
        // absent.
        AppDownloadManager.getInstance().install(mActivity, apkPath, packageName);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 保存图片
   */
  @JavascriptInterface
  public void savePictureAsync(JSONObject object, final CompletionHandler handler){
    // PictureSaver receives the handler, so it decides when and how the page is answered.
    new PictureSaver(mActivity, object, handler).save();
  }

  /**
   * 分享
   */
  @JavascriptInterface
  public void shareAsync(JSONObject object, final CompletionHandler handler){
    // The full call object, not only params, is handed to ShareHelper.
    new ShareHelper().share(mActivity, object);
  }

  /**
   * 跳转系统推送打开界面
   */
  @JavascriptInterface
  public void goPushViewAsync(JSONObject object, final CompletionHandler handler) {
    DeviceUtils.openPushSettings(mActivity);
  }

  /**
   * 喝过水了
   */
  @JavascriptInterface
  public void drinkWaterAsync(JSONObject object, final CompletionHandler handler){
    try{
      JSONObject paramsJsonObj = object.optJSONObject("params");
      if(paramsJsonObj!=null) {
        boolean drinkSuccess = paramsJsonObj.optBoolean("drink_success");
        boolean goalComplete = paramsJsonObj.optBoolean("goal_complete");

        // Each flag stamps the current time in prefs, then resyncs reminder events only when the
        // matching no-remind option is on. For example, drink_success true with the after-drink
        // option open stores now and calls syncEvents, while goal_complete false touches nothing.
        if(drinkSuccess){
          //记录喝水时间
          PrefsStore.putLong("key_drink_time", System.currentTimeMillis());
          if(ReminderManager.getInstance().getCache().getAfterDrinkUnReminder().isOpen()) {
            ReminderManager.getInstance().syncEvents(mActivity);
          }
        }

        if(goalComplete){
          //记录目标完成时间
          PrefsStore.putLong("key_drink_plan_complete_time", System.currentTimeMillis());
          if(ReminderManager.getInstance().getCache().isPlanCompleteUnRemind()) {
            ReminderManager.getInstance().syncEvents(mActivity);
          }
        }

      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 微信支付
   */
  @JavascriptInterface
  public void wxPayAsync(JSONObject object, final CompletionHandler handler){
    try {
      JSONObject paramsJsonObj = object.optJSONObject("params");
      if(paramsJsonObj!=null){
        // All payment fields are passed through as strings, and missing ones become empty strings.
        String mppartnerid  =   paramsJsonObj.optString("partnerid");
        String prepayid     =   paramsJsonObj.optString("prepayid");
        String noncestr     =   paramsJsonObj.optString("noncestr");
        String timestamp    =   paramsJsonObj.optString("timestamp");
        String sign         =   paramsJsonObj.optString("sign");
        String packageValue =   paramsJsonObj.optString("packageValue");
        String wxResultUrl  =   paramsJsonObj.optString("wx_result_url");
        WxPayHelper wxPayHelper = new WxPayHelper();

        boolean result = wxPayHelper.pay(mppartnerid, prepayid, noncestr, timestamp, sign, packageValue);
        if(!result){
          ToastUtil.show("唤醒微信失败,请重试");
        }else{
          // After pay reports a start, the Base64 result URL is decoded with the platform default
          // charset and kept in static WxPayHelper fields together with inProgress.
          WxPayHelper.inProgress = false;
          WxPayHelper.wxResultUrl = new String(Base64.decode(wxResultUrl, Base64.DEFAULT));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 打开微信小程序
   */
  private void openMiniProgram(final CompletionHandler handler, String path, String originalId){
    boolean launchResult = SmallProgramLauncher.launch(mActivity, path, originalId);
    // The page receives 1 when the launch succeeded and 0 otherwise.
    handler.complete(launchResult?1:0);
  }

  /**
   * 获取H5配置的PageId
   */
  public String getPageId(){
    // Returns null until the page has called userPagePathAsync.
    return mStrPageId;
  }
}
