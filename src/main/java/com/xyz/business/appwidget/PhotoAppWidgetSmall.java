/*
 * Ties the shared photo-widget logic to layout dt. This is the provider that requestPinWidget
 * pins.
 */
package com.xyz.business.appwidget;

import com.xyz.waterplant.R;

public class PhotoAppWidgetSmall extends BasePhotoAppWidget {
    public PhotoAppWidgetSmall() {
    }

    @Override
    public Class<?> getReceiverClass() {
        return PhotoAppWidgetSmall.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dt;
    }
}
