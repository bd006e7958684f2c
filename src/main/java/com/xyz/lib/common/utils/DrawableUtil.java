/*
 * Every factory returns a new GradientDrawable rectangle, so no drawable is shared between
 * callers. The stroke variant starts from the solid rounded one and adds an outline. The
 * angle-based gradient turns its angle into one of the eight Orientation values, then hands off to
 * the orientation-based gradient.
 */
package com.xyz.lib.common.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds solid, stroked and gradient rectangle backgrounds with rounded corners. Colors are ARGB
 * ints and sizes are pixels.
 */
public class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * A solid rectangle with all four corners rounded by radius.
     */
    public static GradientDrawable createRoundDrawable(int color, int radius) {
        // A fresh drawable is made on each call, so changing one returned background, for example
        // its color, never affects another view's background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A solid rectangle with one radius per corner and an alpha from 0 (clear) to 255 (opaque).
     * radii holds 8 values, x/y pairs for top-left, top-right, bottom-right and bottom-left.
     */
    public static GradientDrawable createRoundRectDrawable(int color, float[] radii, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // Each corner takes an x and a y radius, so {8,8,8,8,0,0,0,0} rounds only the top-left and
        // top-right corners.
        drawable.setCornerRadii(radii);
        drawable.setAlpha(alpha);
        return drawable;
    }

    /**
     * A rectangle filled with fillColor, outlined strokeWidth wide in strokeColor, with all
     * corners rounded by radius.
     */
    public static GradientDrawable createStrokeDrawable(int fillColor, int strokeColor, int radius,
            int strokeWidth) {
        // Reuses the solid rounded shape so fill, shape and radius match createRoundDrawable
        // exactly; only the outline is added on top.
        GradientDrawable drawable = createRoundDrawable(fillColor, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A rectangle with a linear gradient from startColor to endColor in the given direction and
     * all corners rounded by radius.
     */
    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation,
            int startColor, int endColor, int radius) {
        // The two colors become the gradient's start and end stops, laid out along the given
        // orientation.
        GradientDrawable drawable = new GradientDrawable(orientation,
                new int[] {startColor, endColor});
        // Corner radius only takes effect on a rectangle, so the shape is set before the radius.
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A rounded gradient whose direction is an angle in degrees, as in the XML attribute
     * android:angle: 0 runs left to right, 90 bottom to top, 180 right to left, 270 top to
     * bottom. The angle is rounded to the nearest multiple of 45.
     */
    public static GradientDrawable createGradientDrawable(int startColor, int endColor, int radius,
            int angle) {
        return createGradientDrawable(toOrientation(angle), startColor, endColor, radius);
    }

    private static GradientDrawable.Orientation toOrientation(int angle) {
        // Folds any int, including negatives, into 0..359: -90 gives ((-90 % 360) + 360) % 360 =
        // 270.
        int normalized = ((angle % 360) + 360) % 360;
        // Rounds to the nearest eighth of a turn, and the % 8 wraps angles from 338 up back to
        // step 0: 350 / 45 = 7.78 rounds to 8, which becomes 0 (LEFT_RIGHT).
        int step = Math.round(normalized / 45f) % 8;
        switch (step) {
            case 1:
                return GradientDrawable.Orientation.BL_TR;
            case 2:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 3:
                return GradientDrawable.Orientation.BR_TL;
            case 4:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 5:
                return GradientDrawable.Orientation.TR_BL;
            case 6:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 7:
                return GradientDrawable.Orientation.TL_BR;
            // Step 0 covers angles that round to 0 or 360 and gives the left-to-right default.
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
