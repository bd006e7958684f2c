/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.xyz.standin.StandInAdActivity;
import com.xyz.standin.StandInAds;

import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's own shared part (no SDK API): the content of its ads, the price of its bids and
 * the bid tokens it has issued.
 */
public final class MBridgeStandIn {

    /** The price every stand-in bid answers with. */
    public static final String BID_PRICE = "150";
    /** Content description of every stand-in ad body. */
    public static final String AD_DESCRIPTION = "mtg-ad";
    /** Background of splash, interstitial and banner ads. */
    public static final int COLOR_AD = 0xFF26A69A;
    /** Background of videos (reward and interstitial video). */
    public static final int COLOR_VIDEO = 0xFF5C6BC0;
    /** Background of native ads. */
    public static final int COLOR_NATIVE = 0xFF8D6E63;

    /** Token → unit id of every bid answered and not yet used to load an ad. */
    private static final Map<String, String> TOKENS = new HashMap<>();

    private MBridgeStandIn() {
    }

    /** A new token for a bid on the unit. */
    public static String issueToken(String unitId) {
        String token = StandInAds.newId("mtg-bid-");
        synchronized (TOKENS) {
            TOKENS.put(token, unitId);
        }
        return token;
    }

    /** Takes the token: true once for each token a bid answered with, false otherwise. */
    public static boolean redeem(String token) {
        synchronized (TOKENS) {
            return token != null && TOKENS.remove(token) != null;
        }
    }

    /** The content of one ad of the kind for the unit. */
    public static CampaignEx campaign(String kind, String unitId, boolean video) {
        CampaignEx c = new CampaignEx();
        c.id = StandInAds.newId("mtg-");
        c.appName = "Stand-in " + kind + " ad";
        c.appDesc = "A plain " + kind + " ad from the Mintegral stand-in (unit " + unitId + ")";
        c.iconUrl = "https://example.com/mtg/icon.png";
        c.imageUrl = "https://example.com/mtg/image.png";
        c.videoUrl = video ? "https://example.com/mtg/video.mp4" : null;
        c.videoLength = video ? 15 : 0;
        c.packageName = "com.example.mtg.standin";
        c.deepLink = null;
        c.endcardUrl = video ? "https://example.com/mtg/endcard.html" : null;
        c.clickUrl = "https://example.com/mtg/click";
        return c;
    }

    /** The ids handed to the listeners. */
    public static MBridgeIds ids(String placementId, String unitId) {
        return new MBridgeIds(placementId, unitId);
    }

    /** Events of a full-screen page. Called on the main thread. */
    public interface PageEvents {
        void onShow();

        void onClick();

        /** The video played to its end (videos only). */
        void onVideoEnd();

        /** The page was closed; completed tells whether the video had ended. */
        void onClose(boolean completed);
    }

    /**
     * Shows a full-screen page of the campaign on the stand-in's screen: its show is reported when
     * it is on screen, a video then ends at once (posted), a click on the page is reported, and
     * "Close" ends it.
     */
    public static void showPage(Context context, final CampaignEx campaign, final boolean video,
                                final PageEvents events) {
        StandInAdActivity.start(context, StandInAdActivity.class, new StandInAdActivity.Page() {
            private boolean completed;

            @Override
            public View createView(Activity activity, Runnable close) {
                return StandInAds.framed(StandInAds.body(activity, video ? COLOR_VIDEO : COLOR_AD, AD_DESCRIPTION,
                        campaign.appName, campaign.appDesc, new Runnable() {
                            @Override
                            public void run() {
                                events.onClick();
                            }
                        }), "Close", close);
            }

            @Override
            public void onShown() {
                events.onShow();
                if (video) {
                    StandInAds.post(new Runnable() {
                        @Override
                        public void run() {
                            completed = true;
                            events.onVideoEnd();
                        }
                    });
                }
            }

            @Override
            public void onClosed() {
                events.onClose(completed);
            }
        });
    }
}
