/*
 * Drives one splash-ad session. showSplash loads an ad into the container from createView, or
 * finishes at once if the SDK is not initialized, the frequency limit refuses, or AdVerification
 * blocks. SDK callbacks and the activity's onResume and onPause feed proceed, which finishes only
 * if readyToShow is already set and otherwise sets it. Because onPause clears readyToShow, an ad
 * dismissed while the activity is paused finishes on the next resume. After the ad appears, an
 * 8-second timer calls proceed in case no dismiss arrives.
 */
package android.ads.splash;

import android.ads.AdSdkManager;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.xyz.business.polling.verify.AdVerification;
import com.xyz.lib.common.utils.AsyncRunner;
import com.xyz.lib.common.utils.ScreenUtils;
import com.xyz.sdk.ad.mediation.ISplashManager;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.source.ISplashMaterial;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.waterplant.R;

public class SplashController {

    private Runnable timeoutRunnable;
    private Activity activity;
    private SplashListener listener;
    private SplashRequest request;
    private FrameLayout container;

    private Runnable fallbackRunnable;

    private ISplashManager spManager;
    /**
     * Set by onResume and proceed, cleared by onPause; the first event only arms it and the next
     * one finishes.
     */
    private boolean readyToShow = false;
    /**
     * Set when the 8-second timer fires, so later dismiss or skip callbacks are ignored.
     */
    private boolean timedOut;

    public interface SplashListener {
        void onFinish();
        void onShown();
    }

    public SplashController(Activity activity, SplashListener listener, int mode) {
        this.activity = activity;
        this.listener = listener;
        this.request = new SplashRequest();
        this.request.mode = mode;

        if(mode == 0) {
            this.request.gameType = "open";
            this.request.timeoutMillis = 3600L;
            this.request.flag = "0";
        } else {
            this.request.gameType = "open";
            this.request.timeoutMillis = 3600L;
            this.request.flag = "0";
        }
    }

    public View createView() {
        View splashView = View.inflate(activity, R.layout.ch, null);
        container = splashView.findViewById(R.id.lp);
        return splashView;
    }

    /**
     * createView must run first, because loadAd puts the ad into the container that createView
     * looks up.
     */
    public void showSplash() {
        if (AdSdkManager.isInitialized() && shouldShowAd()) {
            loadAd();
        } else {
            finish();
        }
    }

    private boolean shouldShowAd() {
        return isFrequencyAllowed() && !AdVerification.isBlocked();
    }

    private boolean isFrequencyAllowed() {
        // Only mode 0 consults SplashLimiter, whose check also stores this launch in the daily
        // count; every other mode passes.
        if (request != null && request.mode == 0) {
            return SplashLimiter.canShowSplash();
        }

        return true;
    }

    private void loadAd() {
        spManager = MediationManager.getInstance().createSplashManager("open");
        SceneInfo info = request.toSceneInfo();
        info.setSlotWidth(ScreenUtils.getScreenWidth(activity));
        info.setSlotHeight(ScreenUtils.getScreenHeight(activity));
        info.setTimeOut(5000);
        spManager.loadSplash(activity, container, info, new SplashCallbackImpl());
    }

    private void startTimeout() {
       timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                proceed();
            }
        };

        // 8000 ms after the ad is presented, proceed runs as if the ad had been dismissed.
        AsyncRunner.mainHandler().postDelayed(timeoutRunnable, 8000L);
    }

    private void cancelTimeout() {
        AsyncRunner.mainHandler().removeCallbacks(timeoutRunnable);
    }

    /**
     * Example: the ad is dismissed while the activity is paused, so proceed arms readyToShow; this
     * resume then sees it set and finishes.
     */
    public void onResume() {
        if(readyToShow) {
            proceed();
        } else {
            readyToShow = true;
        }
    }

    public void onPause() {
        readyToShow = false;
    }

    private void proceed() {
        if(readyToShow) {
            finish();
        } else {
            readyToShow = true;
        }
    }

    public void cancelFallback() {
        if(fallbackRunnable != null) {
            AsyncRunner.mainHandler().removeCallbacks(fallbackRunnable);
            fallbackRunnable = null;
        }
    }

    private void finish() {
        listener.onFinish();
    }

    class SplashCallbackImpl implements ISplashCallback {

        /**
         * The SDK's own timeout and load error finish immediately, without the readyToShow
         * handshake.
         */
        @Override
        public void onTimeout() {
            finish();
        }

        @Override
        public void onAdPresent(ISplashMaterial material) {
            listener.onShown();
            startTimeout();
        }

        @Override
        public void onError() {
            finish();
        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onCoinRange(String coinRange) {

        }

        /**
         * Dismiss goes through the pause-aware proceed while skip finishes at once, and both
         * cancel the 8-second timer.
         */
        @Override
        public void onAdDismiss() {
            if(!timedOut) {
                cancelTimeout();
                proceed();
            }
        }

        @Override
        public void onAdSkip() {
            if(!timedOut) {
                cancelTimeout();
                finish();
            }
        }

        @Override
        public void onReward() {

        }

    }

}
