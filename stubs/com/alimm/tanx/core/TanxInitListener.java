/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core;

/**
 * The start-up's answer. Called on the main thread.
 */
public interface TanxInitListener {
    /** Started. */
    void a();

    /** Failed, with the reason. */
    void a(String error);
}
