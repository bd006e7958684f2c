/*
 * Every getter takes no argument and returns a String, so callers pass no context or ids to read
 * these values.
 */
package com.xyz.sdk.e.biz.params;

/**
 * Device, source and location values the reports carry (CM component). A value the device does
 * not give is "".
 */
public interface IPresetParams {

    String srcplat();

    String srcqid();

    String country();

    String countryName();

    String province();

    String provinceName();

    String city();

    String cityName();

    String position();

    String positionName();

    String clientstation();

    String timezone();

    String imei();
}
