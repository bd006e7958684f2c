package com.xyz.sdk.e;

/**
 * The caller's listener for a feed material's video playback.
 */
public interface MediaEventListener {
}
