/*
 * Each getter reads its source at call time, and nothing is cached. The code and name pairs for
 * province, city and position return the same CommonParams value. Country and countryName differ:
 * the first is the default locale's country code, the second its display name in that locale.
 */
package com.xyz.sdk.e.components.impl;

import com.xyz.business.app.param.CommonParams;
import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;

import java.util.Locale;
import java.util.TimeZone;

/**
 * IPresetParams from the app: the source is the app's own type and channel (custom parameters
 * softName and appQid), the location is what CommonParams knows (province, city, district), the
 * country and time zone come from the device settings. Unknown values are "".
 */
public class DefaultPresetParams implements IPresetParams {

    @Override
    public String srcplat() {
        // A null softName from the custom params becomes "".
        return notNull(CM.use(IFullCustomParams.class).softName());
    }

    @Override
    public String srcqid() {
        return notNull(CM.use(IFullCustomParams.class).appQid());
    }

    @Override
    public String country() {
        // Not passed through notNull; Locale.getCountry already returns "" when the locale has no
        // country, for example a locale made from a language alone.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String countryName() {
        return Locale.getDefault().getDisplayCountry();
    }

    @Override
    public String province() {
        return notNull(CommonParams.getProvince());
    }

    @Override
    public String provinceName() {
        return notNull(CommonParams.getProvince());
    }

    @Override
    public String city() {
        return notNull(CommonParams.getCity());
    }

    @Override
    public String cityName() {
        return notNull(CommonParams.getCity());
    }

    @Override
    public String position() {
        return notNull(CommonParams.getDistrict());
    }

    @Override
    public String positionName() {
        return notNull(CommonParams.getDistrict());
    }

    @Override
    public String clientstation() {
        return notNull(CommonParams.getBaseStation());
    }

    @Override
    public String timezone() {
        // A zone id such as "Europe/Berlin", taken from the device default at each call.
        return TimeZone.getDefault().getID();
    }

    @Override
    public String imei() {
        // Null becomes "", like the location values.
        return notNull(CommonParams.getIme());
    }

    private static String notNull(String value) {
        return value == null ? "" : value;
    }
}
