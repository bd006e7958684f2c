/*
 * Defines the literal keys and fixed codes that the mediation code puts into, and reads back out
 * of, key-value records about ad requests, returns, shows, clicks, bidding and polling. Every
 * member is a public static final String or int with a literal value. The compiler therefore
 * copies each value into the code that uses it, and editing a value only reaches callers that are
 * recompiled with this class. There is no state and no call order to follow.
 */
package com.xyz.sdk.ad.mediation;

/**
 * The shown code never instantiates or extends this class; it serves only as a namespace for the
 * constants below. Values are compared by exact text, so a key's case and spelling must stay as
 * written for any reader that matches on them.
 */
public class AdKeys {
    /**
     * Most keys are the lower-case, run-together form of the constant name, for example PAGE_TYPE
     * sends "pagetype". The keys that differ from that pattern are noted where they occur.
     */
    public static final String PAGE_TYPE = "pagetype";

    public static final String AD_COUNT = "adcount";

    public static final String PLATFORM = "platform";

    public static final String REQUEST_TIME = "requesttime";

    public static final String AD_RETURN = "adreturn";

    public static final String BATCH = "batch";

    public static final String EXCEPT = "except";

    public static final String START_TIME = "starttime";

    public static final String ERROR_CODE = "errorcode";

    public static final String ERROR_MESSAGE = "errormessage";

    /**
     * The key text is shortened to "idx" rather than spelled out like the constant name.
     */
    public static final String INDEX = "idx";

    public static final String AD_URL = "adurl";

    public static final String AD_TITLE = "adtitle";

    public static final String PATH = "path";

    public static final String IS_FROM_QUEUE = "isfromqueue";

    /**
     * This key and several later ones keep an underscore ("ad_id", "image_mode", "app_name",
     * "down_x"), unlike the run-together keys around them, and readers must use the same form.
     */
    public static final String AD_ID = "ad_id";

    public static final String IMAGE_MODE = "image_mode";

    public static final String DESCRIPTION = "description";

    public static final String IMAGE_URL = "imageurl";

    public static final String ICON_URL = "iconurl";

    public static final String VIDEO_URL = "videourl";

    public static final String END_CARD_URL = "endcardurl";

    public static final String APP_NAME = "app_name";

    public static final String PACKAGE_NAME = "package_name";

    public static final String DOWNLOAD_URL = "download_url";

    public static final String STYLE_TYPE = "style_type";

    public static final String CLICK_COUNT = "clickcount";

    public static final String PAGE_NUM = "pagenum";

    public static final String PRIORITY = "priority";

    public static final String SDK_TYPE = "sdktype";

    public static final String FOLLOW_PATH = "followpath";

    public static final String ADDITIONAL = "additional";

    public static final String GAME_TYPE = "gametype";

    public static final String IS_RETREAT_AD = "isretreatad";

    public static final String APP_ID = "appid";

    public static final String INFO = "info";

    public static final String SRC_PLAT = "srcplat";

    public static final String SRC_QID = "srcqid";

    public static final String POSITION = "position";

    public static final String COUNTRY_NAME = "countryname";

    public static final String PROVINCE_NAME = "provincename";

    public static final String CITY_NAME = "cityname";

    public static final String POSITION_NAME = "positionname";

    public static final String TAG_ID = "tagid";

    public static final String CITY = "city";

    public static final String PROVINCE = "province";

    public static final String COUNTRY = "country";

    public static final String CLIENT_STATION = "clientstation";

    public static final String DID = "did";

    public static final String CALLBACK = "callback";

    /**
     * Unlike the other keys, this one is camel case, "useTest". Because matching is by exact text,
     * lower-casing it would produce a different key.
     */
    public static final String USE_TEST = "useTest";

    public static final String SECOND_SHOW = "secondshow";

    public static final String PID = "pid";

    public static final String LEVEL = "level";

    public static final String GROUP = "group";

    public static final String ECPM_LEVEL = "ecpmlevel";

    public static final String AD_TYPE = "adtype";

    public static final String TRIGGER_ID = "triggerid";

    public static final String TRIGGER_TS = "triggerts";

    public static final String BACK_TS = "backts";

    public static final String IS_TIMEOUT = "istimeout";

    public static final String SLOT_HEIGHT = "slotheight";

    public static final String SLOT_WIDTH = "slotwidth";

    public static final String SHOW_TS = "showts";

    public static final String SHOW_DELAY = "showdelay";

    public static final String PLAYER_TYPE = "playertype";

    public static final String IS_PLAYABLE = "ispalyable";

    public static final String CLICK_TS = "clickts";

    public static final String CLICK_TIME = "clicktime";

    public static final String VIEW_TIME = "viewtime";

    public static final String DOWN_X = "down_x";

    public static final String DOWN_Y = "down_y";

    public static final String VIDEO_COMPLETED = "videocompleted";

    public static final String PLAY_TIME = "playtime";

    public static final String BUFFER_NUM = "buffernum";

    public static final String BUFFER_TIME = "buffertime";

    public static final String BIDDING_PRICE = "biddingprice";

    public static final String PLATFORM_VER = "platformver";

    public static final String SECOND_PRICE = "secondprice";

    public static final String BIDDING_RESULT = "biddingresult";

    public static final String LOSS_REASON = "lossreason";

    public static final String POLLING_RESULT = "pollingresult";

    /**
     * IS_READY and IS_READY_FLAG both hold "isready", so they name the same entry: writing through
     * one overwrites a value written through the other.
     */
    public static final String IS_READY = "isready";

    public static final String TRIGGER_ID_LINK = "triggeridlink";

    public static final String PARAM = "param";

    public static final String CONTENT = "content";

    public static final String SDK_FINAL_PLAY = "sdkfinalplay";

    public static final String SDK_CLICK = "sdkclick";

    public static final String SDK_SHOW = "sdkshow";

    public static final String IS_READY_FLAG = "isready";

    public static final String DATE_LINE = "dateline";

    public static final String SDK_BIDDING = "sdkbigding";

    public static final String SDK_RETURN = "sdkreturn";

    public static final String SDK_NEW_REQUEST = "sdknewrequest";

    public static final String SDK_TRIGGER = "sdktrigger";

    public static final String SDK_SECOND_RETURN = "sdksecondreturn";

    public static final String SDK_SECOND_REQUEST = "sdsecondrequest";

    public static final String SC_BID_ID = "scbidid";

    public static final String SC_BID_RESULT = "scbidresult";

    /**
     * The keys from here through ADV_REPORT_MAX_SIZE_KEY mix cases. This one is lower case, while
     * the others are upper case with a KEY_ prefix, and each must be used exactly as written.
     */
    public static final String ADV_POLLING_UPDATE_TIME_KEY = "key_adv_polling_update_time";

    public static final String ADV_POLLING_JSON_KEY = "KEY_ADV_POLLING_JSON";

    public static final String ADV_POLLING_EXT_KEY = "KEY_ADV_POLLING_EXT";

    public static final String ADV_REPORT_TYPE_KEY = "KEY_ADV_REPORT_TYPE";

    public static final String ADV_REPORT_DELAYED_KEY = "KEY_ADV_REPORT_DELAYED";

    public static final String ADV_REPORT_QUEUE_SIZE_KEY = "KEY_ADV_REPORT_QUEUE_SIZE";

    public static final String ADV_REPORT_MAX_SIZE_KEY = "KEY_ADV_REPORT_MAX_SIZE";

    public static final String PRICE = "price";

    /**
     * These are integer codes, not keys. The pair differ by one, 90001 for ERROR_CODE_FIRST and
     * 90002 for ERROR_CODE_SECOND, regardless of the order they are declared in.
     */
    public static final int ERROR_CODE_SECOND = 90002;

    public static final int ERROR_CODE_FIRST = 90001;

    /**
     * A fixed Chinese message saying the ad slot configuration is wrong. It is kept as a literal
     * rather than an Android string resource, so it does not change with the app's locale.
     */
    public static final String ERROR_MESSAGE_LOCALIZED = "广告位配置错误";
}
