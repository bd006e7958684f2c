/*
 * Plays a reward video for an ad slot named by the H5 page and reports the outcome back to the
 * page as a JSON object with a numeric code. The page calls videoAsync, which reads the slot from
 * params and passes it to showRewardVideo. showRewardVideo answers at once when AdVerification
 * reports verified. Otherwise it hands the activity and slot to RewardVideoShower and turns the
 * AdResult code into a reply inside the callback. Every JSON write goes through putValueIntoJson,
 * so a JSONException is printed instead of thrown.
 */
package com.xyz.business.nativeh5.dsbridge.api;

import android.ads.AdResult;
import android.ads.reward.RewardCallback;
import android.ads.reward.RewardVideoShower;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.nativeh5.dsbridge.CompletionHandler;
import com.xyz.business.polling.verify.AdVerification;
import com.xyz.waterplant.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关业务
 * 定义一系列的api函数，这些函数最后一个参数都是CompletionHandler，这是H5调用Js的结束的回调。
 * 可以定义异步api:最后一个参数为固定的CompletionHandler，在api执行完后，通过handler.complete(retValue)可以给JS回调
 * 可以定义同步api:返回值类型必须为==JSONObject==，不需要最后一个CompletionHandler
 */
public class AdJsApi {

  /**
   * 错误码
   */
  private static final int CODE_AD_LOAD_FAILED = -1;
  /**
   * Negative codes sent to the page in the code field; success is always 0.
   */
  private static final int CODE_VIDEO_AD_NOT_VERIFIED = -2;
  private static final int CODE_AD_LOAD_FAILED_LOWER_PRICE = -3;

  private Activity mActivity;

  public AdJsApi(Activity activity, WebView webView) {
    this.mActivity = activity;
  }

  @JavascriptInterface
  public void videoAsync(JSONObject object, final CompletionHandler handler) {
    JSONObject params = object.optJSONObject("params");
    // optString gives an empty string when gametype is absent, and the empty check below treats
    // that as an unsupported slot.
    String gameType = params.optString("gametype");

    String preloadTuwenGameType = params.optString("preloadTuwenGametype");
    // 如果广告位为空，就不显示，不需要进行其他的处理回调
    if (TextUtils.isEmpty(gameType)) {
      ToastUtil.show("广告位不支持");
      return;
    }
    showRewardVideo(gameType, preloadTuwenGameType, handler);
  }

  private void showRewardVideo(String gameType, String preloadTuwenGameType,
                               final CompletionHandler handler) {
    // 如果已验证，则直接返回成功
    if (AdVerification.isVerified()) {
      // The verified path answers with only code 0 and no ecpm_info, and no video is shown.
      JSONObject resultJsonObject = new JSONObject();
      putValueIntoJson(resultJsonObject, "code", 0);
      handler.complete(resultJsonObject);
      return;
    }

    // 否则展示激励视频，并按结果回调
    RewardCallback rewardCallback = new RewardCallback() {
      @Override
      public void onResult(@NonNull AdResult result) {
        JSONObject resultJsonObject = new JSONObject();
        // Result codes map as 0 to 0, 1 to -2, 5 to -1 with a toast, 4 to -3 with a toast, and any
        // other code to -1 without a toast; for example, code 4 produces {"code":-3}.
        if (result.code == 0) {
          putValueIntoJson(resultJsonObject, "code", 0);
          // ecpm_info is added only for result codes 0 and 1.
          putValueIntoJson(resultJsonObject, "ecpm_info", result.adValueInfo);
        } else if (result.code == 1) {
          putValueIntoJson(resultJsonObject, "code", CODE_VIDEO_AD_NOT_VERIFIED);
          putValueIntoJson(resultJsonObject, "ecpm_info", result.adValueInfo);
        } else if (result.code == 5) {
          ToastUtil.show(R.string.ld);
          putValueIntoJson(resultJsonObject, "code", CODE_AD_LOAD_FAILED);
        } else if (result.code == 4) {
          ToastUtil.show(R.string.pe);
          putValueIntoJson(resultJsonObject, "code", CODE_AD_LOAD_FAILED_LOWER_PRICE);
        } else {
          putValueIntoJson(resultJsonObject, "code", CODE_AD_LOAD_FAILED);
        }

        // Called once per result, whichever branch was taken.
        handler.complete(resultJsonObject);
      }
    };

    RewardVideoShower.show(mActivity, gameType, rewardCallback);
  }

  /**
   * Because T is erased, every value goes through put(String, Object), so an int such as 0 is
   * boxed to Integer rather than taking the int overload.
   */
  private static <T> void putValueIntoJson(JSONObject jsonObject, String key, T value) {
    try {
      jsonObject.put(key, value);
    } catch (JSONException exception) {
      exception.printStackTrace();
    }
  }
}
