/*
 * A stateless singleton that checks a banner for a jump URL and passes it to
 * CommonNavigator.openH5.
 */
package com.xyz.business.main.jump;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.main.bean.Banner;
import com.xyz.common.navigation.CommonNavigator;

/**
 * Opens the page a banner points at, in the app's H5 page.
 */
public class BannerJumper {
    private static final BannerJumper INSTANCE = new BannerJumper();

    private BannerJumper() {
    }

    public static BannerJumper getInstance() {
        return INSTANCE;
    }

    /** Does nothing for a banner without a jump URL. */
    public void jump(Context context, Banner banner) {
        // Null banners and banners with a null or empty jump_url return here, so openH5 never gets
        // an empty URL from this path.
        if (banner == null || TextUtils.isEmpty(banner.getJump_url())) {
            return;
        }
        CommonNavigator.openH5(context, banner.getJump_url());
    }
}
