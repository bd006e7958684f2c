package android.ads.slot;

import android.content.Intent;

import com.xyz.sdk.e.mediation.api.IDefaultSlotConfigProvider;
import com.xyz.sdk.e.mediation.config.CustomSlotConfig;

public class SlotConfigProvider implements IDefaultSlotConfigProvider {

    /**
     * Default slots exist only for "open" and "rewardvideonormal", the page types set by
     * SplashRequest and RewardVideoShower. Any other value returns null.
     */
    @Override
    public CustomSlotConfig provide(String gametype, String slot) {
        if("open".equals(gametype)) {
            CustomSlotConfig config = new CustomSlotConfig();
            config.add("toutiaosdk", "splash", Intent.CATEGORY_DEFAULT, "YOUR_APP_ID", "YOUR_SPLASH_SLOT_ID", 1, 100);
            return config;
        }

        if("rewardvideonormal".equals(gametype)) {
            CustomSlotConfig config = new CustomSlotConfig();
            config.add("toutiaosdk", "reward_video", "reward_video", "YOUR_APP_ID", "YOUR_REWARD_VIDEO_SLOT_ID", 1, 100);
            return config;
        }
        return null;
    }

}
