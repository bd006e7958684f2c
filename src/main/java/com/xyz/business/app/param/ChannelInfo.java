package com.xyz.business.app.param;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;
import com.xyz.business.AppResources.Strings;
import com.xyz.lib.common.utils.StringUtils;

import java.util.Map;

public class ChannelInfo {

    public ChannelInfo(){}
	/**
	 * Whether this start is the app's first open. A plain static that is not persisted. It is read
	 * and written only through isFirstOpen and setFirstOpen.
	 */
	private static boolean firstOpen = false;
	
	/**
	 * 获取渠道号
	 * @return
	 */
	public static String getChannel(Context context) {
		if (context == null) {
			return null;
		}

		// Reads the channel that Walle wrote into the installed APK. The result is null when the
		// package carries none.
		com.meituan.android.walle.ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);

		String qid = (channelInfo != null) ? channelInfo.getChannel()
				: "";
		// A missing or empty channel falls back to the default_qid resource, so the result is
		// non-null whenever context is.
		return StringUtils.isEmpty(qid) ? context.getString(Strings.default_qid) : qid;
	}

	/**
	 *  small 版本标识
	 * @param context
	 * @return
	 */
	public static String getSmallVersion(Context context){
	    String smallVersion = null;
        if (context == null) {
            return null;
        }
        com.meituan.android.walle.ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        if (channelInfo != null) {
            Map<String, String> infoMap = channelInfo.getExtraInfo();
            if (infoMap != null && infoMap.size() > 0) {
                // Returns null when there is no Walle info, no extra map, or no "smallVersion"
                // key.
                if (infoMap.containsKey("smallVersion")) {
                    smallVersion = infoMap.get("smallVersion");
                }
            }
        }
        return smallVersion;
    }

    public static boolean isFirstOpen() {
        return firstOpen;
    }

    public static void setFirstOpen(boolean firstOpen) {
        ChannelInfo.firstOpen = firstOpen;
    }

}
