/*
 * Groups a listener for changes to the remind range, the no-remind range and the
 * pause-after-drinking setting.
 */
package com.xyz.business.drinkreminder.callback;

import com.xyz.business.drinkreminder.bean.AfterDrinkUnReminder;
import com.xyz.business.drinkreminder.bean.TimeRange;

public class ConfigCallbacks {

    /**
     * 提醒配置变更监听
     */
    public interface ConfigListener {
        void onRemindRangeChanged(TimeRange newRange);
        void onUnRemindRangeChanged(TimeRange newRange);
        void onAfterDrinkChanged(AfterDrinkUnReminder afterDrinkUnReminder);
    }
}
