/*
 * Gives the generated ScaleView attribute array a second name; the field refers to that same
 * array, so the listed indices follow its order.
 */
package com.xyz.resource.attrs;

import com.xyz.waterplant.R;

/**
 * Attribute sets of the app's custom views, by the names their code reads them under.
 */
public final class Styleable {
    /**
     * ScaleRulerView: 0 unitsPerScreen, 1 radius, 2 offsetX, 3 maxScale, 4 minScale,
     * 5 scaleMinUnit.
     */
    public static final int[] ScaleView = R.styleable.ScaleView;

    private Styleable() {
    }
}
