/*
 * Ties the shared photo-widget logic to layout ds and to this class, which addresses all its
 * instances.
 */
package com.xyz.business.appwidget;

import com.xyz.waterplant.R;

public class PhotoAppWidgetMiddle extends BasePhotoAppWidget {
    public PhotoAppWidgetMiddle() {
    }

    @Override
    public Class<?> getReceiverClass() {
        return PhotoAppWidgetMiddle.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ds;
    }
}
