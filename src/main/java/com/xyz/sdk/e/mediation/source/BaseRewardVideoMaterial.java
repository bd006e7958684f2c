/*
 * Wraps a network's reward video so that every show routes the caller's listener through a
 * ResultListener, which clears the shared showing flag and sends the completion report before the
 * caller hears the result. show(activity, listener) also wraps the material's interaction listener
 * once in a ClickForwarder, so a click from that side reaches both the internal listener and the
 * caller. Subclasses only start their player in show(activity) and then feed their events into
 * rewardVideoListener and the interaction listener. getAdValueParamInfo turns the price level,
 * bidding price and platform into JSON for the page.
 */
package com.xyz.sdk.e.mediation.source;

import android.app.Activity;

import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.ad.mediation.report.ReportHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loaded reward video of one network. show(activity, listener) keeps the caller's listener in
 * rewardVideoListener and starts the network's player through show(activity).
 */
public abstract class BaseRewardVideoMaterial extends BaseMaterial implements IRewardVideoMaterial {

    /**
     * True from a show until the video's result (or error) has been delivered.
     */
    protected static volatile boolean sIsRewardVideoShowing;

    /**
     * The caller's listener of the current show, or null before the first show.
     */
    protected IRewardVideoListener rewardVideoListener;

    public BaseRewardVideoMaterial(AdMaterial material) {
        super(material);
    }

    @Override
    public void show(Activity activity, IRewardVideoListener listener) {
        // Replaced on every show, so once this runs, events from an earlier show's player go to
        // the newest caller. The wrapper is installed even when listener is null, so the flag is
        // still cleared at the end.
        rewardVideoListener = new ResultListener(listener);
        InteractionListener current = getInteractionListener();
        // The instanceof check keeps a second show from wrapping the forwarder again. A double
        // wrap would call rewardVideoListener.onAdClick once per layer, so the caller would get
        // each click two or more times.
        if (!(current instanceof ClickForwarder)) {
            setInteractionListener(new ClickForwarder(current));
        }
        // Set before the player starts. The field is static, so it covers every reward video
        // material in the process, and ResultListener clears it on onComplete or onError.
        sIsRewardVideoShowing = true;
        show(activity);
    }

    /**
     * Starts the network's player.
     */
    protected abstract void show(Activity activity);

    /**
     * 5 for a video material.
     */
    public abstract int getMaterialType();

    @Override
    public String getAdValueParamInfo() {
        // ecpmlevel is always tried, while biddingprice and platform are added only with a request
        // context. JSONObject.put drops a key whose value is null, so a null level or platform
        // leaves that key out. With no context and a null level the result is {}.
        JSONObject info = new JSONObject();
        RequestContext requestContext = getRequestContext();
        try {
            info.put("ecpmlevel", getECPMLevel());
            if (requestContext != null) {
                info.put("biddingprice", requestContext.biddingprice);
                info.put("platform", requestContext.platform);
            }
        } catch (JSONException ignored) {
        }
        return info.toString();
    }

    /**
     * The cache dropped the material without showing it; nothing by default.
     */
    public void notifyAbandon(int reason) {
    }

    /**
     * The cache picked the material for a caller; nothing by default.
     */
    public void onPicked() {
    }

    /**
     * Ends the showing state and sends the final-play report with the result.
     */
    private class ResultListener implements IRewardVideoListener {

        private final IRewardVideoListener listener;

        ResultListener(IRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onVideoComplete() {
            if (listener != null) {
                listener.onVideoComplete();
            }
        }

        @Override
        public void onComplete(RewardVideoResult result) {
            // Cleared before the report and the caller's callback, so a caller that starts another
            // video from inside onComplete finds the flag free, and its new show sets it again.
            sIsRewardVideoShowing = false;
            // Only a completed play is reported here; onError clears the flag and passes the error
            // on without a report.
            ReportHelper.reportComplete(BaseRewardVideoMaterial.this);
            if (listener != null) {
                listener.onComplete(result);
            }
        }

        @Override
        public void onError(RewardVideoError error) {
            sIsRewardVideoShowing = false;
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    /**
     * Passes every event to the internal listener it wraps and clicks also to the caller.
     */
    private class ClickForwarder implements InteractionListener {

        private final InteractionListener inner;

        ClickForwarder(InteractionListener inner) {
            this.inner = inner;
        }

        @Override
        public void onAdShow() {
            if (inner != null) {
                inner.onAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (inner != null) {
                inner.onAdClick();
            }
            // Read into a local once because a new show may replace the field. The target is the
            // ResultListener, which passes the click on to the caller only when one was given.
            IRewardVideoListener listener = rewardVideoListener;
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            if (inner != null) {
                inner.onAdClose();
            }
        }

        @Override
        public void onAdError() {
            if (inner != null) {
                inner.onAdError();
            }
        }
    }
}
