/*
 * Immutable pair of fill type and disappear count; the no-argument constructor sets both to 0.
 */
package com.xyz.sdk.e.mediation.source;

/**
 * Click details of a material, sent with the click report.
 */
public class ClickInfo {

    private final int fillType;
    private final int disappearCount;

    public ClickInfo() {
        this(0, 0);
    }

    public ClickInfo(int fillType, int disappearCount) {
        this.fillType = fillType;
        this.disappearCount = disappearCount;
    }

    public int getFillType() {
        return fillType;
    }

    public int getDisappearCount() {
        return disappearCount;
    }
}
