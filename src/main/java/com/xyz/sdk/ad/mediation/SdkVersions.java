/*
 * Holds integer type and level codes plus one version string per numbered provider slot. All of
 * them are compile-time constants with no behaviour of their own.
 */
package com.xyz.sdk.ad.mediation;

public class SdkVersions {
    /**
     * NONE_TYPE is -1, outside both the 1 to 2 range of the type codes and the 1 to 7 range of the
     * LEVEL constants, so it cannot collide with either.
     */
    public static final int NONE_TYPE = -1;
    public static final int FIRST_TYPE = 1;
    public static final int SECOND_TYPE = 2;
    /**
     * Same value as SECOND_TYPE, so comparisons against either constant cannot tell the two apart.
     */
    public static final int SECOND_ALT_TYPE = 2;

    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_SIX = 6;
    public static final int LEVEL_SEVEN = 7;

    /**
     * Text used when a version is not known. The slot constants below are plain strings in
     * differing formats, not parsed numbers.
     */
    public static final String UNKNOWN_VERSION = "unknown";

    public static final String PROVIDER_VERSION_1 = "4.3.0.9";

    public static final String PROVIDER_VERSION_2 = "4.470.1340";

    public static final String PROVIDER_VERSION_3 = "15.7.37";

    public static final String PROVIDER_VERSION_4 = "3.4.1";

    public static final String PROVIDER_VERSION_5 = "111019";

    public static final String PROVIDER_VERSION_6 = "1.1.0";

    public static final String PROVIDER_VERSION_7 = "3.3.24";

    public static final String PROVIDER_VERSION_8 = "9.21";

    public static final String PROVIDER_VERSION_9 = "2.2.0.21";

    public static final String PROVIDER_VERSION_10 = "13.4.41.302";

    public static final String PROVIDER_VERSION_11 = "5.1.0.3";

    public static final String PROVIDER_VERSION_12 = "3.6.5";

    public static final String PROVIDER_VERSION_13 = "1.6.2";

    public static final String PROVIDER_VERSION_14 = "1.4.0";

    /**
     * Holds the same text as PROVIDER_VERSION_14.
     */
    public static final String PROVIDER_VERSION_15 = "1.4.0";

    public static final String PROVIDER_VERSION_16 = "4.90.1";

    public static final String PROVIDER_VERSION_17 = "4.5.2";

    public static final String PROVIDER_VERSION_18 = "3.3.2";
}
