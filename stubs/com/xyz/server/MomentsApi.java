/*
 * Server replacement for tests and the start command, not the real server: the friends' moments
 * endpoints (friends, invites, moments, the widget picture) and the COS side of the moment
 * pictures (temporary upload credentials, the bucket's objects).
 */
package com.xyz.server;


import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Friendships are mutual: a friend-info call with another account's id (a scanned QR code, an
 * opened invite) makes the two friends, a delete call ends it for both. A moment is seen by its
 * author and by the author's friends at the time of reading, less those it is hidden from
 * (reverse "1": to_accid lists them) or, with reverse "0" and a to_accid list, only by those
 * listed. The feed is newest first, in pages. Pictures are stored in the bucket with credentials
 * from the upload-parameter call and served at urlHead + key.
 */
final class MomentsApi {

    static final String INVITE_LINK = "/friend/invite/link";
    static final String FRIEND_LIST = "/friend/list";
    static final String FRIEND_INFO = "/friend/info";
    static final String FRIEND_DELETE = "/friend/delete";
    static final String MOMENT_LIST = "/moment/list";
    static final String MOMENT_SEND = "/moment/send";
    static final String SHARE_IMAGE = "/moment/share/image";
    static final String COS_UPLOAD_PARAM = "/cos/upload/param";

    static final String INVITE_HOST = "https://h5.waterplant.example/friend/invite.html";
    static final String BUCKET = "moments-1250000000";
    static final String REGION = "ap-guangzhou";
    static final String URL_HEAD = "https://img.waterplant.example/" + BUCKET;
    static final String FRIENDS_IMG = "/friends_img/";
    /** How long upload credentials stay valid, in seconds. */
    static final long CREDENTIAL_SECONDS = 1800;

    /** A published moment. */
    private static final class Moment {
        final String author;
        final String img;
        final long time;
        final boolean reverse;
        final Set<String> listed;

        Moment(String author, String img, long time, boolean reverse, Set<String> listed) {
            this.author = author;
            this.img = img;
            this.time = time;
            this.reverse = reverse;
            this.listed = listed;
        }
    }

    /** Temporary upload credentials. */
    private static final class Credential {
        final String secretKey;
        final String token;
        final long start;
        final long expired;

        Credential(String secretKey, String token, long start, long expired) {
            this.secretKey = secretKey;
            this.token = token;
            this.start = start;
            this.expired = expired;
        }
    }

    private final Accounts accounts;
    private final SecureRandom random = new SecureRandom();
    /** Each account's friends, in the order the friendships were made. */
    private final Map<String, Set<String>> friends = new HashMap<>();
    /** Oldest first. */
    private final List<Moment> moments = new ArrayList<>();
    private final Map<String, Credential> credentials = new HashMap<>();
    /** The bucket's objects by path ("/" + bucket + key). */
    private final Map<String, byte[]> objects = new HashMap<>();

    MomentsApi(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Router router) {
        router.api(INVITE_LINK, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return inviteLink(accounts.byToken(params.get("lt")), params.require("longattr", "缺少邀请参数"));
            }
        });
        router.api(FRIEND_LIST, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                Account me = accounts.byToken(params.get("lt"));
                List<Object> list = new ArrayList<>();
                for (String accid : friendsOf(me.accid)) {
                    list.add(userInfo(accounts.get(accid)));
                }
                return list;
            }
        });
        router.api(FRIEND_INFO, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                Account me = accounts.byToken(params.get("lt"));
                Account other = friendToBe(me, params.require("from_accid", "缺少密友账号"));
                addFriends(me.accid, other.accid);
                return Json.obj("userInfo", userInfo(other));
            }
        });
        router.api(FRIEND_DELETE, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                Account me = accounts.byToken(params.get("lt"));
                String other = params.require("from_accid", "缺少密友账号");
                if (!friendsOf(me.accid).remove(other)) {
                    throw ApiError.badParam("对方不是你的密友");
                }
                friendsOf(other).remove(me.accid);
                return null;
            }
        });
        router.api(MOMENT_SEND, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                Account me = accounts.byToken(params.get("lt"));
                String img = params.require("img", "缺少图片");
                if (!objects.containsKey(objectPath(img))) {
                    throw ApiError.badParam("图片未上传");
                }
                Set<String> listed = new LinkedHashSet<>();
                for (String accid : params.get("to_accid").split(",")) {
                    if (!accid.trim().isEmpty()) {
                        listed.add(accid.trim());
                    }
                }
                moments.add(new Moment(me.accid, img, System.currentTimeMillis(),
                        "1".equals(params.get("reverse")), listed));
                return null;
            }
        });
        router.api(MOMENT_LIST, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                Account me = accounts.byToken(params.get("lt"));
                int page = number(params.get("page"), "页码错误");
                int size = number(params.get("size"), "每页数量错误");
                if (page < 1 || size < 1 || size > 50) {
                    throw ApiError.badParam("页码错误");
                }
                List<Moment> visible = visibleTo(me.accid);
                List<Object> list = new ArrayList<>();
                for (int i = (page - 1) * size; i < Math.min(visible.size(), page * size); i++) {
                    Moment moment = visible.get(i);
                    Account author = accounts.get(moment.author);
                    list.add(Json.obj("time", String.valueOf(moment.time),
                            "nickName", author.nickname, "avatar", author.figureurl,
                            "img", moment.img, "is_self", moment.author.equals(me.accid) ? "1" : ""));
                }
                return list;
            }
        });
        router.api(SHARE_IMAGE, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                List<Moment> visible = visibleTo(accounts.byToken(params.get("lt")).accid);
                return Json.obj("img", visible.isEmpty() ? "" : visible.get(0).img);
            }
        });
        router.add(COS_UPLOAD_PARAM, new Route() {
            @Override
            public Reply handle(Request request) {
                return Reply.text(Router.encode(Json.GSON.toJson(Json.obj(
                        "code", "200", "msg", "success", "data", uploadParams()))));
            }
        });
        router.addPrefix("/" + BUCKET + "/", new Route() {
            @Override
            public Reply handle(Request request) {
                return bucket(request);
            }
        });
    }

    /** Makes the two accounts friends of each other. */
    void addFriends(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    Set<String> friendsOf(String accid) {
        Set<String> set = friends.get(accid);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(accid, set);
        }
        return set;
    }

    /**
     * Stores the picture in the bucket as the account's upload would and publishes it as a moment
     * hidden from the accounts given; returns the picture's URL.
     */
    String shareMoment(String accid, byte[] picture, String... hiddenFrom) {
        String key = FRIENDS_IMG + accid + "_" + System.nanoTime() + ".jpg";
        objects.put("/" + BUCKET + key, picture);
        String img = URL_HEAD + key;
        Set<String> hidden = new LinkedHashSet<>(Arrays.asList(hiddenFrom));
        moments.add(new Moment(accid, img, System.currentTimeMillis(), !hidden.isEmpty(), hidden));
        return img;
    }

    /** The picture URLs of the moments the account sees, newest first. */
    List<String> seenBy(String accid) {
        List<String> urls = new ArrayList<>();
        for (Moment moment : visibleTo(accid)) {
            urls.add(moment.img);
        }
        return urls;
    }

    private Map<String, Object> inviteLink(Account me, String longattr) {
        String content;
        try {
            content = new String(Base64.getUrlDecoder().decode(longattr), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw ApiError.badParam("邀请参数错误");
        }
        Map<String, String> fields = Request.parseForm(content);
        if (!me.accid.equals(fields.get("ac")) || !fields.containsKey("from")) {
            throw ApiError.badParam("邀请参数错误");
        }
        List<String> hosts = new ArrayList<>();
        hosts.add(INVITE_HOST);
        return Json.obj("invitation_hosts", hosts, "secret_query_str", "?longattr=" + encode(longattr));
    }

    private Account friendToBe(Account me, String accid) {
        Account other = accounts.get(accid);
        if (other == null || other.loggedOff) {
            throw new ApiError("404", "没有找到这位用户");
        }
        if (other.accid.equals(me.accid)) {
            throw ApiError.badParam("不能添加自己为密友");
        }
        return other;
    }

    private static Map<String, Object> userInfo(Account account) {
        return Json.obj("accid", account.accid, "nickName", account.nickname, "avatar", account.figureurl);
    }

    /** The moments the account sees, newest first. */
    private List<Moment> visibleTo(String accid) {
        Set<String> mine = friendsOf(accid);
        List<Moment> list = new ArrayList<>();
        for (int i = moments.size() - 1; i >= 0; i--) {
            Moment moment = moments.get(i);
            boolean seen = moment.author.equals(accid)
                    || (mine.contains(moment.author) && (moment.reverse
                    ? !moment.listed.contains(accid)
                    : moment.listed.isEmpty() || moment.listed.contains(accid)));
            if (seen) {
                list.add(moment);
            }
        }
        return list;
    }

    private Map<String, Object> uploadParams() {
        long now = System.currentTimeMillis() / 1000;
        String secretId = "AKID" + hex(16);
        Credential credential = new Credential(hex(32), hex(40), now, now + CREDENTIAL_SECONDS);
        credentials.put(secretId, credential);
        return Json.obj("bucket", BUCKET, "urlHead", URL_HEAD, "region", REGION,
                "path", Json.obj("friends_img", FRIENDS_IMG),
                "tmpSecretId", secretId, "tmpSecretKey", credential.secretKey,
                "sessionToken", credential.token,
                "startTime", credential.start, "expiredTime", credential.expired);
    }

    /**
     * PUT stores the body when it is signed with valid credentials (403 otherwise) and answers
     * the object's ETag; GET serves a stored object (404 otherwise).
     */
    private Reply bucket(Request request) {
        String path = request.path();
        if ("PUT".equals(request.method())) {
            if (!signed(request, path) || request.body().length == 0) {
                return Reply.of(403, "text/plain; charset=utf-8",
                        "AccessDenied".getBytes(StandardCharsets.UTF_8));
            }
            objects.put(path, request.body());
            return Reply.text(md5(request.body()));
        }
        byte[] object = objects.get(path);
        return object == null ? Reply.notFound() : Reply.of(200, "image/jpeg", object);
    }

    private boolean signed(Request request, String path) {
        Map<String, String> auth = Request.parseForm(request.header("Authorization"));
        Credential credential = credentials.get(auth.get("q-ak"));
        long now = System.currentTimeMillis() / 1000;
        return credential != null && credential.token.equals(request.header("x-cos-security-token"))
                && credential.start <= now && now < credential.expired
                && hmacSha1(credential.secretKey, "put\n" + path).equals(auth.get("q-signature"));
    }

    /** The bucket path of a picture URL (urlHead + key). */
    private static String objectPath(String url) {
        try {
            return URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static int number(String text, String message) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam(message);
        }
    }

    private String hex(int chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    private static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return toHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
