/*
 * Server replacement for tests and the start command, not the real server: WeChat's own OAuth
 * endpoints (authorize, access_token, userinfo) in the form of WeChat's public web API.
 */
package com.xyz.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's side of the login, answered as plain JSON. The WeChat users are the ones the WeChat
 * stand-in on the device names in authorize ({@code wxuser}); each has one unionid and one openid
 * per appid. Codes are single-use (5 minutes); access tokens last 2 hours.
 */
final class WeChatApi {

    static final String AUTHORIZE = "/connect/oauth2/authorize";
    static final String ACCESS_TOKEN = "/sns/oauth2/access_token";
    static final String USERINFO = "/sns/userinfo";

    private static final long CODE_MILLIS = 5 * 60 * 1000L;
    private static final int TOKEN_SECONDS = 7200;
    private static final String ID_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_";

    /** A WeChat user as the WeChat app on the device knows it. */
    private static final class WxUser {
        String unionid;
        String nickname = "";
        int sex;
        String headimgurl = "";
        final Map<String, String> openidByAppid = new HashMap<>();
    }

    /** A one-time authorization code. */
    private static final class Grant {
        String appid;
        String scope;
        WxUser user;
        long expiresAt;
    }

    /** An access token for one app and user. */
    private static final class Token {
        String scope;
        String openid;
        WxUser user;
        long expiresAt;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, WxUser> users = new HashMap<>();
    private final Map<String, Grant> grants = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();

    void register(Router router) {
        router.add(AUTHORIZE, new Route() {
            @Override
            public Reply handle(Request request) {
                return Reply.json(authorize(request));
            }
        });
        router.add(ACCESS_TOKEN, new Route() {
            @Override
            public Reply handle(Request request) {
                return Reply.json(accessToken(request));
            }
        });
        router.add(USERINFO, new Route() {
            @Override
            public Reply handle(Request request) {
                return Reply.json(userinfo(request));
            }
        });
    }

    /**
     * appid, scope, state and the device's WeChat user (wxuser, nickname, sex, headimgurl):
     * registers or updates the user and answers {"code", "state"}.
     */
    private Map<String, Object> authorize(Request request) {
        // In this stub the user comes from the wxuser parameter, and the code goes back in the
        // JSON body. WeChat's authorize instead takes the user from the signed-in WeChat session,
        // requires redirect_uri, and redirects there with code and state.
        String appid = request.param("appid").trim();
        if (appid.isEmpty()) {
            return error(40013, "invalid appid");
        }
        String scope = request.param("scope").trim();
        if (!"snsapi_userinfo".equals(scope) && !"snsapi_base".equals(scope)) {
            return error(10005, "unsupported scope");
        }
        String wxuser = request.param("wxuser").trim();
        if (wxuser.isEmpty()) {
            return error(41009, "missing wxuser");
        }
        WxUser user = users.get(wxuser);
        if (user == null) {
            user = new WxUser();
            user.unionid = "o" + newId(27);
            users.put(wxuser, user);
        }
        if (!request.param("nickname").isEmpty()) {
            user.nickname = request.param("nickname");
        }
        if (!request.param("sex").trim().isEmpty()) {
            user.sex = toInt(request.param("sex"), user.sex);
        }
        if (!request.param("headimgurl").isEmpty()) {
            user.headimgurl = request.param("headimgurl");
        }
        if (!user.openidByAppid.containsKey(appid)) {
            user.openidByAppid.put(appid, "o" + newId(27));
        }
        Grant grant = new Grant();
        grant.appid = appid;
        grant.scope = scope;
        grant.user = user;
        grant.expiresAt = System.currentTimeMillis() + CODE_MILLIS;
        String code = newId(32);
        grants.put(code, grant);
        return Json.obj("code", code, "state", request.param("state"));
    }

    /** appid, secret, code, grant_type=authorization_code: trades a code for an access token. */
    private Map<String, Object> accessToken(Request request) {
        if (!"authorization_code".equals(request.param("grant_type").trim())) {
            return error(40002, "invalid grant_type");
        }
        // This stub accepts any non-empty secret, unlike WeChat, which rejects a secret that does
        // not belong to the appid.
        if (request.param("secret").trim().isEmpty()) {
            return error(41004, "appsecret missing");
        }
        Grant grant = grants.remove(request.param("code").trim());
        if (grant == null || grant.expiresAt < System.currentTimeMillis()
                || !grant.appid.equals(request.param("appid").trim())) {
            return error(40029, "invalid code");
        }
        Token token = new Token();
        token.scope = grant.scope;
        token.user = grant.user;
        token.openid = grant.user.openidByAppid.get(grant.appid);
        token.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
        String accessToken = newId(64);
        tokens.put(accessToken, token);
        // This stub makes the refresh token at random and never stores it, so it cannot be traded
        // for a new access token, unlike WeChat's, which renews the access token at its
        // refresh_token endpoint.
        return Json.obj(
                "access_token", accessToken,
                "expires_in", TOKEN_SECONDS,
                "refresh_token", newId(64),
                "openid", token.openid,
                "scope", token.scope,
                "unionid", token.user.unionid);
    }

    /** access_token, openid: the user's profile (needs scope snsapi_userinfo). */
    private Map<String, Object> userinfo(Request request) {
        Token token = tokens.get(request.param("access_token").trim());
        if (token == null || token.expiresAt < System.currentTimeMillis()) {
            return error(40001, "invalid credential");
        }
        String openid = request.param("openid").trim();
        if (!openid.isEmpty() && !openid.equals(token.openid)) {
            return error(40003, "invalid openid");
        }
        if (!"snsapi_userinfo".equals(token.scope)) {
            return error(48001, "api unauthorized");
        }
        WxUser user = token.user;
        return Json.obj(
                "openid", token.openid,
                "nickname", user.nickname,
                "sex", user.sex,
                "province", "",
                "city", "",
                "country", "",
                "headimgurl", user.headimgurl,
                "privilege", new String[0],
                "unionid", user.unionid);
    }

    private static Map<String, Object> error(int errcode, String errmsg) {
        return Json.obj("errcode", errcode, "errmsg", errmsg);
    }

    private static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String newId(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }
}
