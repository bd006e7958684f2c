// Stand-in for the SVGA player's playback callback (com.qsmy.svgaplayer, not served here), with
// the members the app's code uses; the names are the ones the code is written against.
package com.qsmy.svgaplayer;

/**
 * Hears an SVGAImageView's playback.
 */
public interface c_2 {

    /**
     * Playback finished (after the set number of loops).
     */
    void a();

    /**
     * Playback progress (frame, fraction); the stand-in never calls it.
     */
    void a(int frameIndex, double percentage);

    /**
     * Another playback event the callers implement; the stand-in never calls it.
     */
    void b();
}
