/*
 * Collects the server and H5 addresses as string constants built from two base hosts. Each is a
 * compile-time constant, so its value is copied into every class that uses it.
 */
package com.xyz.business;

/**
 * The addresses of the app's server and H5 pages. Their host is a placeholder:
 * {@link ServerSetting} points the calls at the server in use.
 */
public class ApiUrls {
    private static final String API = "https://api.waterplant.example";
    private static final String H5 = "https://h5.waterplant.example";

    // accounts
    public static final String REFRESH_LOGIN = API + "/user/login/tourist";
    /**
     * The paths are kept as they are when the host is swapped, so they must match the routes of
     * whichever server is in use.
     */
    public static final String TOKEN_LOGIN = API + "/user/login/token";
    public static final String THIRD_PARTY_LOGIN = API + "/user/login/third";
    public static final String BIND_WECHAT = API + "/user/bind/wechat";

    // guide, profile and drink record
    public static final String GUIDE_DATA_URL = API + "/drink/guide/data";
    public static final String GUIDE_INFO_URL = API + "/drink/guide/info";
    public static final String CUP_CAPACITY_URL = API + "/drink/cup/capacity";
    public static final String DRINK_RECORD = API + "/drink/record";

    // H5 error reports
    public static final String ERROR_LOG_URL = API + "/log/h5/error";
    // update check
    public static final String APP_UPDATE_URL = API + "/app/update";
    // the app's polling
    public static final String POLLING_URL = API + "/app/polling";

    // friends' moments
    public static final String INVITE_LINK_URL = API + "/friend/invite/link";
    public static final String FRIEND_LIST_URL = API + "/friend/list";
    public static final String FRIEND_INFO_URL = API + "/friend/info";
    public static final String DELETE_FRIEND_URL = API + "/friend/delete";
    public static final String MOMENTS_URL = API + "/moment/list";
    public static final String SEND_MOMENT_URL = API + "/moment/send";
    public static final String SHARE_IMAGE_URL = API + "/moment/share/image";
    public static final String COS_UPLOAD_PARAM = API + "/cos/upload/param";

    // H5 pages
    public static final String GAME_PAGE_URL = H5 + "/game/index.html";
    public static final String USER_AGREEMENT_URL = H5 + "/agreement/user.html";
    public static final String PRIVACY_URL = H5 + "/agreement/privacy.html";
    /**
     * Both names give the same page.
     */
    public static final String PRIVACY_POLICY_URL = PRIVACY_URL;
    public static final String CONTACT_URL = H5 + "/contact/index.html";
    public static final String CLOCK_HISTORY_RECORD_URL = H5 + "/record/history.html";
}
