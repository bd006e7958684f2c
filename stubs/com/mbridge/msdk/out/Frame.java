/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

/**
 * A group of native ads; the stand-in never answers with frames.
 */
public class Frame {
}
