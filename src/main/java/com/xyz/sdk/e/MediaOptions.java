package com.xyz.sdk.e;

/**
 * The caller's playback options for a feed material's video.
 */
public class MediaOptions {
}
