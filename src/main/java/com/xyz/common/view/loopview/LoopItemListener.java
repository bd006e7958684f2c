/*
 * Called after every release or cancel of a touch, even when the index did not change.
 */
package com.xyz.common.view.loopview;

/**
 * Hears the item that a {@link LoopView} settles on after the user scrolled or tapped it.
 */
public interface LoopItemListener {
    void onItemSelected(int index);
}
