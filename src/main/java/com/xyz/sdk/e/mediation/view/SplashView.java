/*
 * Holds one invisible FrameLayout for each plan of a splash load and makes exactly one of them
 * visible when setContainer picks it. createContainer and setContainer may be called from any
 * thread. The list is guarded by its own lock, and every view change runs on the main thread:
 * directly when the caller is already on it, posted otherwise. A container is attached at most
 * once, either at creation when enabled or when picked, so a picked container always ends up
 * inside this view.
 */
package com.xyz.sdk.e.mediation.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen host of one splash load. Each plan renders into its own container, kept invisible
 * until setContainer picks the one to show.
 */
public class SplashView extends FrameLayout {

    private final List<FrameLayout> containers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SplashView(Activity activity, int planCount) {
        super(activity);
        // Only a capacity hint. The floor of 1 keeps a negative plan count from making the
        // ArrayList constructor throw.
        containers = new ArrayList<>(Math.max(planCount, 1));
    }

    /**
     * A new container for one plan. An enabled container is laid out (invisibly) in this view
     * while loading; a disabled one is attached only when it is picked.
     */
    public FrameLayout createContainer(boolean enabled) {
        final FrameLayout container = new FrameLayout(getContext());
        container.setVisibility(View.INVISIBLE);
        synchronized (containers) {
            containers.add(container);
        }
        if (enabled) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    attach(container);
                }
            });
        }
        return container;
    }

    /**
     * Shows the given container and hides the other plan containers; null (or this view itself)
     * hides them all.
     */
    public void setContainer(final ViewGroup container) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                List<FrameLayout> all;
                synchronized (containers) {
                    // Copies the list under the lock, so containers created on another thread
                    // while the loop runs neither wait on it nor change the list being walked.
                    all = new ArrayList<>(containers);
                }
                for (FrameLayout c : all) {
                    if (c == container) {
                        attach(c);
                        c.setVisibility(View.VISIBLE);
                        c.bringToFront();
                    } else {
                        c.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void attach(FrameLayout container) {
        // Guards against adding the same child a second time, which would throw. A container
        // attached at creation is therefore not added again when it is picked.
        if (container.getParent() == null) {
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void runOnUi(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
