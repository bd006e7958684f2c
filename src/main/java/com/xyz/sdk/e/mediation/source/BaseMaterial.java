/*
 * Holds the state every loaded material shares, and reads its report values from the network's ad
 * details, with a null for every value when there are none. Bidding win and loss notices go
 * through counters, so each is sent at most once. recoverIntoCache runs a one-shot action set by
 * the cache that handed the material out. Download listeners are held weakly in a set that locks
 * on itself. The interaction listener starts as DefaultInteractionListener and can be replaced,
 * for example by InteractionListenerAdapter.
 */
package com.xyz.sdk.e.mediation.source;

import android.os.SystemClock;

import com.xyz.sdk.ad.common.HashWeakReference;
import com.xyz.sdk.ad.mediation.api.DownloadStatus;
import com.xyz.sdk.ad.mediation.report.ReportHelper;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * What every material of every format shares: the network's ad details, the request it answers,
 * its price and bidding notices, its counters and its internal interaction listener. The report
 * values come from the ad details unless a network overrides them.
 */
public abstract class BaseMaterial implements IInnerMaterial {

    /**
     * SystemClock.elapsedRealtime() when the material was created; expiry is measured from it.
     */
    protected long fetchTime = SystemClock.elapsedRealtime();
    /**
     * The network's ad details; may be null (then every detail reads as null).
     */
    protected AdMaterial sdkMaterialBean;
    /**
     * Subclasses set this, and isVideoCompleted reads it back.
     */
    protected boolean isVideoCompleted;
    /**
     * Win and loss notices are sent only while their count is 0; a material that must not send
     * them raises the count up front.
     */
    protected int sendBiddingWinCount;
    protected int sendBiddingLossCount;

    /**
     * Stays null until setRequestContext is called; sendScbidNotification passes it to the report
     * as it is.
     */
    private RequestContext requestContext;
    private InteractionListener interactionListener;
    /**
     * Never null: setClickInfo swaps a null for a new ClickInfo.
     */
    private ClickInfo clickInfo = new ClickInfo();
    private int exposedCount;
    private int clickCount;
    /**
     * 0 until onBiddingWin or setFirstEcpm stores a price.
     */
    private int firstEcpm;
    private final HashSet<HashWeakReference<DownloadListener>> downloadListenerRefSet = new HashSet<>();
    private DownloadStatus downloadStatus;
    /**
     * volatile so that an action set on one thread is seen by recoverIntoCache on another.
     */
    private volatile Runnable recoverAction;

    public BaseMaterial(AdMaterial material) {
        this.sdkMaterialBean = material;
        // The default listener means shows and clicks are still reported when the caller never
        // sets a listener.
        this.interactionListener = new DefaultInteractionListener();
    }

    @Override
    public RequestContext getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void increaseExposedCount() {
        exposedCount++;
    }

    public boolean isDownload() {
        return false;
    }

    /**
     * Whether the material is too old to show; by default it never expires.
     */
    public boolean isExpired() {
        return false;
    }

    public boolean isAllowRemove() {
        return false;
    }

    /**
     * True for a material that only carries a bid price and cannot be shown itself.
     */
    public boolean isBidPriceMaterial() {
        return false;
    }

    // ---- price and bidding

    @Override
    public String getECPMLevel() {
        return sdkMaterialBean != null ? sdkMaterialBean.getEcpmLevel() : null;
    }

    @Override
    public int getFirstEcpm() {
        return firstEcpm;
    }

    public void setFirstEcpm(int firstEcpm) {
        this.firstEcpm = firstEcpm;
    }

    /**
     * The material won a bid at the given price.
     */
    public void onBiddingWin(int firstEcpm) {
        // This only records the price; the network's win notice is sent separately through
        // sendWinNotification.
        setFirstEcpm(firstEcpm);
    }

    /**
     * Sends the network's win notice once.
     */
    public void sendWinNotification(int price, int secondPrice) {
        // The first call raises the count from 0 to 1 and runs the wrapper; every later call
        // returns here.
        if (sendBiddingWinCount > 0) {
            return;
        }
        sendBiddingWinCount++;
        winNotificationWrapper(price, secondPrice);
    }

    /**
     * Sends the network's loss notice once; reason 2 means a result was already shown, 4 that
     * the price was below the floor.
     */
    public void sendLossNotification(int reason, int price, String winner) {
        if (sendBiddingLossCount > 0) {
            return;
        }
        sendBiddingLossCount++;
        lossNotificationWrapper(reason, price, winner);
    }

    /**
     * Tells the network it won; nothing by default.
     */
    public void winNotificationWrapper(int price, int secondPrice) {
    }

    /**
     * Tells the network it lost; by default the two-argument form.
     */
    public String lossNotificationWrapper(int reason, int price, String winner) {
        // Delegating lets a network override either form; the returned string comes from the
        // network's implementation.
        return lossNotificationWrapper(reason, price);
    }

    public String lossNotificationWrapper(int reason, int price) {
        return null;
    }

    @Override
    public void sendScbidNotification(String token, String result) {
        // The report marks success only when result is exactly "1", so a null or any other result
        // counts as a failure.
        ReportHelper.reportMaterial(requestContext, this, "1".equals(result), null, token, result);
    }

    /**
     * Runs, once, the action the cache that handed the material out set; nothing without one.
     */
    @Override
    public void recoverIntoCache() {
        // The action is cleared before it runs, so one setRecoverAction leads to at most one run;
        // it must be set again to run again.
        Runnable action = recoverAction;
        recoverAction = null;
        if (action != null) {
            action.run();
        }
    }

    /**
     * Set by the cache that hands the material out: how recoverIntoCache gives it back.
     */
    public void setRecoverAction(Runnable recoverAction) {
        this.recoverAction = recoverAction;
    }

    @Override
    public ClickInfo getClickInfo() {
        return clickInfo;
    }

    public void setClickInfo(ClickInfo clickInfo) {
        // A null argument is replaced, which keeps getClickInfo from ever returning null.
        this.clickInfo = clickInfo != null ? clickInfo : new ClickInfo();
    }

    // ---- downloads

    /**
     * Keeps the listener weakly; the network adapter reports to every live one.
     */
    public void registerDownloadListener(DownloadListener listener) {
        if (listener != null) {
            // The set itself is the lock, so code that walks the set from
            // getDownloadListenerRefSet holds the same lock while doing so.
            synchronized (downloadListenerRefSet) {
                downloadListenerRefSet.add(new HashWeakReference<>(listener));
            }
        }
    }

    public HashSet<HashWeakReference<DownloadListener>> getDownloadListenerRefSet() {
        return downloadListenerRefSet;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    // ---- report values

    @Override
    public String getUrl() {
        if (sdkMaterialBean == null) {
            return null;
        }
        // The click URL is preferred, and the H5 URL is used only when it is null.
        String url = sdkMaterialBean.getClickUrl();
        return url != null ? url : sdkMaterialBean.getH5Url();
    }

    @Override
    public String getTitle() {
        return sdkMaterialBean != null ? sdkMaterialBean.getTitle() : null;
    }

    @Override
    public String getDesc() {
        return sdkMaterialBean != null ? sdkMaterialBean.getDesc() : null;
    }

    @Override
    public String getAdvId() {
        if (sdkMaterialBean == null) {
            return null;
        }
        String id = sdkMaterialBean.getAdId();
        // The ad id is preferred, and the plain id is used only when it is null.
        return id != null ? id : sdkMaterialBean.getId();
    }

    @Override
    public int getImageMode() {
        return sdkMaterialBean != null ? sdkMaterialBean.getImageMode() : 0;
    }

    @Override
    public List<Image> getImageList() {
        // Holds at most one image; a null or empty image URL gives an empty list, never null.
        List<Image> images = new ArrayList<>(1);
        String url = sdkMaterialBean != null ? sdkMaterialBean.getImageUrl() : null;
        if (url != null && !url.isEmpty()) {
            images.add(new Image(url));
        }
        return images;
    }

    @Override
    public String getIconUrl() {
        return sdkMaterialBean != null ? sdkMaterialBean.getIconUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return sdkMaterialBean != null ? sdkMaterialBean.getVideoUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        return sdkMaterialBean != null ? sdkMaterialBean.getEndCardUrl() : null;
    }

    @Override
    public String getPackageName() {
        return sdkMaterialBean != null ? sdkMaterialBean.getPackageName() : null;
    }

    @Override
    public String getAppName() {
        return sdkMaterialBean != null ? sdkMaterialBean.getAppName() : null;
    }

    @Override
    public String getDownloadUrl() {
        return sdkMaterialBean != null ? sdkMaterialBean.getDownloadUrl() : null;
    }

    @Override
    public boolean isFromQueue() {
        return false;
    }

    @Override
    public Map<String, String> getExtraParameters() {
        return null;
    }

    @Override
    public VideoReportInfo getVideoReportInfo() {
        return null;
    }

    @Override
    public void increaseClickCount() {
        clickCount++;
    }

    @Override
    public int getClickCount() {
        return clickCount;
    }

    @Override
    public boolean isVideoCompleted() {
        return isVideoCompleted;
    }

    /**
     * The internal listener a material starts with: a show sends the show report and a click
     * the click report.
     */
    public class DefaultInteractionListener implements InteractionListener {

        @Override
        public void onAdShow() {
            // The enclosing material is reported, so the report uses its request context and
            // values.
            ReportHelper.reportDetail(BaseMaterial.this);
        }

        @Override
        public void onAdClick() {
            ReportHelper.reportClick(BaseMaterial.this);
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdError() {
        }
    }

    /**
     * The internal listener of a material bound or shown by the caller: sends the show and click
     * reports and passes show, click and close on to the caller's listener.
     */
    public static class InteractionListenerAdapter implements InteractionListener {

        private final BaseMaterial material;
        private final IMaterialInteractionListener listener;

        public InteractionListenerAdapter(BaseMaterial material, IMaterialInteractionListener listener) {
            this.material = material;
            this.listener = listener;
        }

        @Override
        public void onAdShow() {
            // The report is sent before the caller's listener is told, and it is sent even when
            // that listener is null.
            ReportHelper.reportDetail(material);
            if (listener != null) {
                listener.onAdShow(material);
            }
        }

        @Override
        public void onAdClick() {
            ReportHelper.reportClick(material);
            if (listener != null) {
                listener.onAdClick(material);
            }
        }

        @Override
        public void onAdClose() {
            // Close only reaches the caller's listener and sends no report. onAdError is ignored.
            if (listener != null) {
                listener.onAdClose(material);
            }
        }

        @Override
        public void onAdError() {
        }
    }
}
