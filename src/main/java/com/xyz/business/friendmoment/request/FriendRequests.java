/*
 * Sends the friend-related server calls: fetching an invite link, the friend list, one friend's
 * details, and deleting a friend. Each static method posts a form map through
 * HttpHelper.postEncodedParams, with the account token under "lt". It parses the reply as JSON and
 * treats code "0" as success. Results go back only through the caller's callback, which may be
 * null. Each call returns before the reply arrives. The two nested interfaces serve the invite and
 * list calls.
 */
package com.xyz.business.friendmoment.request;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.friendmoment.bean.FriendBean;
import com.xyz.business.friendmoment.callback.FriendDetailCallback;
import com.xyz.business.friendmoment.callback.FriendRequestCallback;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.common.navigation.ByteEncoder;
import com.xyz.lib.common.utils.JsonUtils;
import com.xyz.waterplant.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendRequests {

    /**
     * Builds a query-style string from the app type id, the account id and an app string resource.
     * It encodes the string's bytes with ByteEncoder and sends them as "longattr", with type "0".
     */
    public static void requestInviteLink(Context context, InviteCallback callback) {
        String content = "from=" + CommonParams.getAppTypeId() + "1&ac=" +
                AccountManager.getInstance(context).getAccountId() + "&appKey="
                + context.getString(R.string.ns);
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getAccountToken());
        map.put("type", "0");
        map.put("longattr", ByteEncoder.encode(content.getBytes()));

        HttpHelper.postEncodedParams(ApiUrls.INVITE_LINK_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String resultCode = object.optString("code");
                        if ("0".equals(resultCode)) {
                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
                                JSONArray array = data.optJSONArray("invitation_hosts");
                                if (array != null && array.length() > 0) {
                                    // The link is the first entry of invitation_hosts with
                                    // secret_query_str appended as is, so host "hostA" and query
                                    // "q1" give "hostAq1". If the array is missing or empty, the
                                    // callback is never called.
                                    String inviteLink = array.opt(0) + data.optString("secret_query_str");
                                    if (callback != null) {
                                        callback.onInviteLink(inviteLink);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse error, a non-"0" code, an empty reply and a transport failure
                        // all end without calling the callback.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public static void requestFriendList(FriendListCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getAccountToken());
        HttpHelper.postEncodedParams(ApiUrls.FRIEND_LIST_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Stays null unless the code is "0". The callback therefore gets null for an empty
                // reply, a rejected request or a parse error, and must handle it.
                List<FriendBean> list = null;
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject object = new JSONObject(result);
                        String resultCode = object.optString("code");
                        if ("0".equals(resultCode)) {
                            list = JsonUtils.fromJsonList(object.optString("data"), FriendBean.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFriendList(list);
                }
            }

            // A transport failure never reaches the callback here, unlike in the info and delete
            // requests.
            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * friendAccid is sent as from_accid. The reply's data field holds a userInfo object, which
     * becomes the FriendBean.
     */
    public static void requestFriendInfo(String friendAccid, FriendDetailCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getAccountToken());
        map.put("from_accid", friendAccid);
        HttpHelper.postEncodedParams(ApiUrls.FRIEND_INFO_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                boolean success = false;
                FriendBean friendBean = null;
                try {
                    // There is no empty check here: an empty or malformed reply throws inside the
                    // try and ends in onNotFound.
                    JSONObject object = new JSONObject(result);
                    String resultCode = object.optString("code");
                    if (TextUtils.equals("0", resultCode)) {
                        JSONObject dataObj = new JSONObject(object.optString("data"));
                        String userInfo = dataObj.optString("userInfo");
                        // success is set before userInfo is converted. If that conversion throws,
                        // onFriendLoaded still runs, with a null bean.
                        success = true;
                        friendBean = JsonUtils.fromJson(userInfo, FriendBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    if (success) {
                        callback.onFriendLoaded(friendBean);
                    } else {
                        callback.onNotFound();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onNotFound();
                }
            }
        });
    }

    /**
     * Deletes the friend given by accid. Only code "0" calls onSuccess; any other code, a parse
     * error or a transport failure calls onFailure.
     */
    public static void requestFriendDelete(String accid, FriendRequestCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getAccountToken());
        map.put("from_accid", accid);
        HttpHelper.postEncodedParams(ApiUrls.DELETE_FRIEND_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                boolean success = false;
                try {
                    JSONObject object = new JSONObject(result);
                    String resultCode = object.optString("code");
                    if (TextUtils.equals("0", resultCode)) {
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Gets the assembled invite link, at most once per request and only on success.
     */
    public interface InviteCallback {
        void onInviteLink(String url);
    }

    /**
     * Gets the parsed friend list, or null when the reply was not usable.
     */
    public interface FriendListCallback {
        void onFriendList(List<FriendBean> list);
    }
}
