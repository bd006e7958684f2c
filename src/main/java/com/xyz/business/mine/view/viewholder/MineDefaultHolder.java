package com.xyz.business.mine.view.viewholder;

/**
 * Adds nothing to MineBaseHolder; it only gives this holder its own type name.
 */
public class MineDefaultHolder extends MineBaseHolder {
}
