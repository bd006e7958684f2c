/*
 * Re-exports resource ids from the app's R under grouped names, so shared code can refer to them
 * through this class.
 */
package com.xyz.business;

import com.xyz.waterplant.R;

/**
 * Resource ids by readable names, for the notifications, the permission tip and the looping banner.
 */
public class AppResources {

    public static class NotificationIcons {
        public static final int icon_logo = R.drawable.icon_logo;
    }

    public static class NotificationLayouts {
        /**
         * The fields carry the same names, spelling included, as the resources, so renaming a
         * resource means renaming its field here as well.
         */
        public static final int normal_notitfication_content_view = R.layout.normal_notitfication_content_view;
        public static final int dark_notitfication_content_view = R.layout.dark_notitfication_content_view;
    }

    public static class NotificationViewIds {
        public static final int content_view_text1 = R.id.content_view_text1;
        public static final int content_view_text2 = R.id.content_view_text2;
        public static final int content_view_progress = R.id.content_view_progress;
    }

    /**
     * The lower-case class names copy R's own layout and id groups.
     */
    public static class layout {
        public static final int recycle_view_item = R.layout.recycle_view_item;
    }

    public static class id {
        public static final int infinite_Pager = R.id.infinite_Pager;
        public static final int image_dian = R.id.image_dian;
    }

    public static class Strings {
        public static final int app_name = R.string.app_name;
        public static final int top_jurisdiction_store = R.string.top_jurisdiction_store;
        public static final int top_jurisdiction_content_store = R.string.top_jurisdiction_content_store;
        public static final int default_qid = R.string.default_qid;
    }
}
