/*
 * Stand-in for the Umeng Union ad SDK (com.umeng.union): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.umeng.union.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout a feed ad is bound to; it wraps the app's own ad view.
 */
public class UMNativeLayout extends FrameLayout {
    public UMNativeLayout(Context context) {
        super(context);
    }
}
