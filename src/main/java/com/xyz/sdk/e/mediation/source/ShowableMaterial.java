/*
 * Base for banners that gives subclasses the view plumbing for their two show paths and dismiss.
 * showInActivity and showInContainer first pull the view out of any old parent, then add it and
 * remember it through a weak reference. The remove helpers take out only that remembered view, and
 * only from the parent it really sits in, and then forget it. Only one shown view is remembered,
 * so showing again replaces the earlier reference.
 */
package com.xyz.sdk.e.mediation.source;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;

import java.lang.ref.WeakReference;

/**
 * A loaded banner of one network. The helpers put the network's view over an activity's content
 * or into a container, and take it away again.
 */
public abstract class ShowableMaterial extends BaseMaterial implements IBannerMaterial {

    /**
     * Weak, so a remembered banner view does not keep itself or its activity alive after the
     * screen goes away. It is null before a show and after a remove.
     */
    private WeakReference<View> shownView;

    public ShowableMaterial(AdMaterial material) {
        super(material);
    }

    @Override
    public abstract void show(Activity activity, int width, int height, int gravity, boolean forceScaleFull,
                              IMaterialInteractionListener listener);

    @Override
    public abstract void show(ViewGroup container, IMaterialInteractionListener listener);

    @Override
    public abstract void dismiss();

    /**
     * Adds view over the activity's content. A width or height of 0 or less (or forceScaleFull
     * for the width) means the full width and the view's own height.
     */
    protected void showInActivity(Activity activity, ViewGroup view, int width, int height, int gravity,
                                  boolean forceScaleFull) {
        if (activity == null || view == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Example: width 300, height 0 and forceScaleFull false give 300 by WRAP_CONTENT. With
        // forceScaleFull true the width is MATCH_PARENT whatever was passed.
        int w = (forceScaleFull || width <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        int h = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, gravity);
        // addView throws when the view already has a parent, so the view is first taken off any
        // earlier parent, including this same content from an earlier show.
        detach(view);
        content.addView(view, lp);
        shownView = new WeakReference<View>(view);
    }

    /**
     * Makes view the only child of host.
     */
    protected void showInContainer(ViewGroup host, ViewGroup view) {
        if (host == null || view == null) {
            return;
        }
        detach(view);
        // Clears the host first, so whatever it held before, an earlier banner included, is
        // removed and the banner becomes its only child.
        host.removeAllViews();
        host.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shownView = new WeakReference<View>(view);
    }

    /**
     * Takes the shown view off the activity's content.
     */
    protected void removeFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        removeShownViewFrom(content);
    }

    /**
     * Takes the shown view out of host.
     */
    protected void removeFromContainer(ViewGroup host) {
        removeShownViewFrom(host);
    }

    private void removeShownViewFrom(ViewGroup parent) {
        View view = shownView != null ? shownView.get() : null;
        // The parent check keeps a view that has since moved elsewhere from being removed through
        // the wrong parent. The reference is dropped either way.
        if (parent != null && view != null && view.getParent() == parent) {
            parent.removeView(view);
        }
        shownView = null;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
