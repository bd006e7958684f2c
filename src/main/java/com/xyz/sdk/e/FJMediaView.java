/*
 * Adds no behaviour to FrameLayout; the two constructors let it be created in code or inflated
 * from an XML layout.
 */
package com.xyz.sdk.e;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The caller's slot for a feed material's video; the network's player view is put inside.
 */
public class FJMediaView extends FrameLayout {

    public FJMediaView(Context context) {
        super(context);
    }

    public FJMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
