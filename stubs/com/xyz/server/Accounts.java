/*
 * Server replacement for tests and the start command, not the real server: the accounts and login
 * tokens of AppServer.
 */
package com.xyz.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All accounts, the tokens issued to them, each device's tourist account and each WeChat unionid's
 * account. A token is valid only while it is its account's latest one and the account is not
 * logged off.
 */
final class Accounts {

    private static final String ID_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byAccid = new LinkedHashMap<>();
    private final Map<String, String> accidByToken = new HashMap<>();
    private final Map<String, String> touristByDevice = new HashMap<>();
    private final Map<String, String> accidByUnionid = new HashMap<>();
    private long nextAccid = 10000001L;

    Account get(String accid) {
        return accid == null ? null : byAccid.get(accid);
    }

    /** The device's tourist account, while it is still a tourist and not logged off; else null. */
    Account touristOf(String deviceId) {
        Account account = get(touristByDevice.get(deviceId));
        if (account == null || account.loggedOff || account.unionid != null) {
            return null;
        }
        return account;
    }

    Account createTourist(String deviceId) {
        Account account = create(deviceId);
        touristByDevice.put(deviceId, account.accid);
        return account;
    }

    /** A new account with nothing bound (a WeChat identity is bound by the caller). */
    Account create(String deviceId) {
        String accid = String.valueOf(nextAccid++);
        String mid = String.valueOf(Long.parseLong(accid) * 7 + 900000000L);
        Account account = new Account(accid, mid, newInviteCode(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), deviceId);
        byAccid.put(accid, account);
        return account;
    }

    /** The account the unionid is bound to, logged off or not; null if none. */
    Account byUnionid(String unionid) {
        return get(accidByUnionid.get(unionid));
    }

    /** Binds a WeChat identity to the account, taking the unionid from any earlier account. */
    void bindWeChat(Account account, String unionid, String openid, String nickname, String sex,
            String figureurl) {
        account.unionid = unionid;
        updateWeChat(account, openid, nickname, sex, figureurl);
        accidByUnionid.put(unionid, account.accid);
    }

    /** Refreshes the WeChat profile fields that were sent. */
    void updateWeChat(Account account, String openid, String nickname, String sex,
            String figureurl) {
        if (!openid.isEmpty()) {
            account.openid = openid;
        }
        if (!nickname.isEmpty()) {
            account.nickname = nickname;
        }
        if (!sex.isEmpty()) {
            account.sex = sex;
        }
        if (!figureurl.isEmpty()) {
            account.figureurl = figureurl;
        }
    }

    /** Issues a new login token (and session id); the account's older token stops working. */
    String issueToken(Account account) {
        account.token = newId(32);
        account.tsid = newId(16);
        accidByToken.put(account.token, account.accid);
        return account.token;
    }

    /** The account of a valid token; otherwise an {@link ApiError#BAD_TOKEN} error. */
    Account byToken(String lt) {
        if (lt == null || lt.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_TOKEN, "请先登录");
        }
        Account account = get(accidByToken.get(lt.trim()));
        if (account == null) {
            throw new ApiError(ApiError.BAD_TOKEN, "登录已失效，请重新登录");
        }
        if (account.loggedOff) {
            throw new ApiError(ApiError.BAD_TOKEN, "账号已注销，请重新登录");
        }
        if (!lt.trim().equals(account.token)) {
            throw new ApiError(ApiError.BAD_TOKEN, "账号已在别处登录，请重新登录");
        }
        return account;
    }

    /** Logs the account off: its token stops working; its WeChat login asks to register again. */
    void logOff(Account account) {
        account.loggedOff = true;
        account.token = null;
    }

    private String newInviteCode() {
        String code;
        do {
            code = newCode(6);
        } while (inviteCodeTaken(code));
        return code;
    }

    private boolean inviteCodeTaken(String code) {
        for (Account account : byAccid.values()) {
            if (account.inviteCode.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private String newCode(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }

    private String newId(int hexChars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hexChars; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }
}
