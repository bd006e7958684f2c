/*
 * Wraps a loaded banner container as a showable material. Each show path installs a listener
 * adapter, counts an exposure and records the target in a weak reference. It then detaches the
 * container from any former parent and places it in the activity or the caller's group. The notify
 * methods pass SDK events to that listener, so they do nothing until a show has run. dismiss
 * removes the banner from the last target, unlocks the slot key so the loader accepts a new load,
 * reports close and detaches the container.
 */
package com.xyz.sdk.e.j.d.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fn.sdk.api.banner.FnBannerAd;
import com.xyz.sdk.e.adapter.funeng.AdKeyLock;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.ShowableMaterial;
import com.xyz.sdk.e.utils.IUtils;

import java.lang.ref.WeakReference;

public class BannerMaterial extends ShowableMaterial {
    /**
     * Last show targets, held weakly; in dismiss the activity one wins when both are set.
     */
    private WeakReference<ViewGroup> containerRef;
    private WeakReference<Activity> activityRef;

    private FnBannerAd banner;
    private ViewGroup container;
    private String adKey;
    public BannerMaterial(FnBannerAd banner, ViewGroup container, String adKey) {
        super(BannerUtils.createSource(banner));

        this.container = container;
        this.banner = banner;
        this.adKey = adKey;
    }

    public void notifyClick() {
        InteractionListener listener= getInteractionListener();
        if (null != listener) {
            listener.onAdClick();
        }
    }

    public void close(){
        dismiss();
    }

    public void notifyShow(){
        InteractionListener listener= getInteractionListener();
        if (null != listener) {
            listener.onAdShow();
        }
    }

    @Override
    public void dismiss(){
        if (activityRef!=null){
            removeFromActivity(activityRef.get());
        }else if (containerRef!=null){
            removeFromContainer(containerRef.get());
        }
        // Releases the lock taken by BannerLoader for this key.
        AdKeyLock.unlock(adKey);

        InteractionListener listener= getInteractionListener();
        if (listener!=null){
            listener.onAdClose();
        }
        // Removing the container from its parent here, after removal from the target, leaves it
        // free for a later show.
        resetView(container);
    }


    @Override
    public void show(Activity activity, int width, int height, int gravity, boolean isForceScaleFull, IMaterialInteractionListener listener){
        setInteractionListener(new ShowableMaterial.InteractionListenerAdapter(this, listener));

        // Counted before the alive check, so it rises even when the activity is gone and nothing
        // is placed.
        increaseExposedCount();

        activityRef=new WeakReference<Activity>(activity);

        if (null != activity && CM.use(IUtils.class).isActivityAlive(activity)){
            resetView(container);
            showInActivity(activity, container, width, height, gravity, isForceScaleFull);
        }

    }

    /**
     * Detaches the view from any parent and makes it visible; a null view is ignored.
     */
    private void resetView(View view) {
        if (view !=null){
            ViewGroup parent= (ViewGroup) view.getParent();

            if (parent!=null){
                parent.removeView(view);
            }

            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show(ViewGroup container, IMaterialInteractionListener listener){
        setInteractionListener(new ShowableMaterial.InteractionListenerAdapter(this, listener));

        increaseExposedCount();
        containerRef=new WeakReference<ViewGroup>(container);

        // Only places the banner when both the target and the loaded container exist; the exposure
        // is counted either way.
        if (null != container && null != this.container){
            resetView(this.container);
            showInContainer(container, this.container);
        }

    }


}
