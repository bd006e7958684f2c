package com.xyz.business;

import com.xyz.waterplant.R;

/**
 * Resource ids by readable names, for the notifications and the permission tip.
 */
public class AppResources {

    public static class NotificationIcons {
        public static final int icon_logo = R.drawable.icon_logo;
    }

    public static class NotificationLayouts {
        public static final int normal_notitfication_content_view = R.layout.normal_notitfication_content_view;
        public static final int dark_notitfication_content_view = R.layout.dark_notitfication_content_view;
    }

    public static class NotificationViewIds {
        public static final int content_view_text1 = R.id.content_view_text1;
        public static final int content_view_text2 = R.id.content_view_text2;
        public static final int content_view_progress = R.id.content_view_progress;
    }

    public static class NotificationStrings {
        public static final int app_name = R.string.app_name;
        public static final int top_jurisdiction_store = R.string.top_jurisdiction_store;
        public static final int top_jurisdiction_content_store = R.string.top_jurisdiction_content_store;
        public static final int default_qid = R.string.default_qid;
    }
}
