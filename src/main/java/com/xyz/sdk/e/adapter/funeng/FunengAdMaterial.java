/*
 * MaterialDetail subclass whose only addition is setType, which stores the value in a private
 * field of this class.
 */
package com.xyz.sdk.e.adapter.funeng;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * Ad details of a Funeng ad, which the SDK does not tell: only the kind of source it came from
 * (1 splash, interstitial, feed or banner; 2 reward video).
 */
public class FunengAdMaterial extends MaterialDetail {

    private int type;

    @Override
    public void setType(int type) {
        this.type = type;
    }
}
