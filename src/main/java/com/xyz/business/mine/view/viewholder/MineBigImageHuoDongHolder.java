package com.xyz.business.mine.view.viewholder;

import android.view.View;

/**
 * Adds nothing to MineBaseHolder but a constructor passing the item view on; it only gives this
 * holder its own type name.
 */
public class MineBigImageHuoDongHolder extends MineBaseHolder {

    public MineBigImageHuoDongHolder(View itemView) {
        super(itemView);
    }
}
