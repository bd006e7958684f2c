/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core.ad.ad.reward;

import com.alimm.tanx.core.ad.ITanxAd;

/**
 * A reward video ad, as its events name it.
 */
public interface ITanxRewardVideoAd extends ITanxAd {
}
