/*
 * Server replacement for tests and the start command, not the real server: the app's login
 * endpoints (tourist, token, WeChat login, bind WeChat).
 */
package com.xyz.server;

import java.util.Collections;
import java.util.Map;

/**
 * Login endpoints. Each success answers the same {@code data} (LoginResponseInfo): login_token,
 * tsid, invite_code, have_invited, vip_status, first_login and userinfo {accid, mid, mobile,
 * info:[{usertype, sex, nickname, figureurl, accountname, createtime}]}, all strings.
 */
final class LoginApi {

    static final String REFRESH_LOGIN = "/user/login/tourist";
    static final String TOKEN_LOGIN = "/user/login/token";
    static final String THIRD_PARTY_LOGIN = "/user/login/third";
    static final String BIND_WECHAT = "/user/bind/wechat";

    /** The only third-party usertype served: WeChat. */
    private static final String WECHAT = "2";

    private final Accounts accounts;

    LoginApi(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Router router) {
        router.api(REFRESH_LOGIN, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return touristLogin(params);
            }
        });
        router.api(TOKEN_LOGIN, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return loginData(accounts.byToken(params.get("lt")), false);
            }
        });
        router.api(THIRD_PARTY_LOGIN, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return weChatLogin(params);
            }
        });
        router.api(BIND_WECHAT, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return bindWeChat(params);
            }
        });
    }

    /** The device's tourist account (made on its first call) with a new token. */
    private Object touristLogin(ApiParams params) {
        String deviceId = params.require("deviceid", "缺少设备号");
        Account account = accounts.touristOf(deviceId);
        boolean first = account == null;
        if (first) {
            account = accounts.createTourist(deviceId);
        }
        accounts.issueToken(account);
        return loginData(account, first);
    }

    /**
     * The account of the unionid, made on its first login. A logged-off one answers code 96
     * unless re_register_confirm is "1", which registers a new account for the unionid.
     */
    private Object weChatLogin(ApiParams params) {
        requireWeChat(params);
        String unionid = params.require("unionid", "缺少微信unionid");
        Account account = accounts.byUnionid(unionid);
        boolean first = false;
        if (account != null && account.loggedOff) {
            if (!"1".equals(params.get("re_register_confirm").trim())) {
                throw new ApiError(ApiError.RE_REGISTER, "该微信绑定的账号已注销，是否重新注册？");
            }
            account = null;
        }
        if (account == null) {
            account = accounts.create(null);
            first = true;
            accounts.bindWeChat(account, unionid, params.get("openid"), params.get("nickname"),
                    params.get("sex"), params.get("figureurl"));
            Account inviter = accounts.get(params.get("fromAccid").trim());
            if (inviter != null && inviter != account && !inviter.loggedOff) {
                account.invitedBy = inviter.accid;
            }
        } else {
            accounts.updateWeChat(account, params.get("openid"), params.get("nickname"),
                    params.get("sex"), params.get("figureurl"));
        }
        accounts.issueToken(account);
        return loginData(account, first);
    }

    /** Binds the WeChat identity to the token's account, which keeps its accid and token. */
    private Object bindWeChat(ApiParams params) {
        Account account = accounts.byToken(params.get("lt"));
        requireWeChat(params);
        String unionid = params.require("unionid", "缺少微信unionid");
        if (account.unionid != null && !account.unionid.equals(unionid)) {
            throw new ApiError(ApiError.WECHAT_TAKEN, "该账号已绑定其他微信");
        }
        Account owner = accounts.byUnionid(unionid);
        if (owner != null && owner != account && !owner.loggedOff) {
            throw new ApiError(ApiError.WECHAT_TAKEN, "该微信已绑定其他账号");
        }
        accounts.bindWeChat(account, unionid, params.get("openid"), params.get("nickname"),
                params.get("sex"), params.get("figureurl"));
        return loginData(account, false);
    }

    private static void requireWeChat(ApiParams params) {
        if (!WECHAT.equals(params.get("usertype").trim())) {
            throw ApiError.badParam("不支持的登录方式");
        }
    }

    private static Map<String, Object> loginData(Account account, boolean firstLogin) {
        Map<String, Object> info = Json.obj(
                "usertype", account.usertype(),
                "sex", account.sex,
                "nickname", account.nickname,
                "figureurl", account.figureurl,
                "accountname", account.unionid == null ? account.accid : account.nickname,
                "createtime", account.createTime);
        Map<String, Object> userinfo = Json.obj(
                "accid", account.accid,
                "mid", account.mid,
                "mobile", "",
                "info", Collections.singletonList(info));
        return Json.obj(
                "login_token", account.token,
                "tsid", account.tsid,
                "invite_code", account.inviteCode,
                "have_invited", account.invitedBy == null ? "0" : "1",
                "vip_status", "0",
                "first_login", firstLogin ? "1" : "0",
                "userinfo", userinfo);
    }
}
