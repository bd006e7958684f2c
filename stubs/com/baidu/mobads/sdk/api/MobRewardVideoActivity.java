/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): an ad service, not rebuilt here.
 * Only what the app's code calls is written; every ad is a plain, locally made view.
 */
package com.baidu.mobads.sdk.api;

import com.xyz.standin.StandInAdActivity;

/**
 * The SDK's screen of its videos (reward and full-screen).
 */
public class MobRewardVideoActivity extends StandInAdActivity {
}
