/*
 * Stand-in for the ShareInstall attribution SDK (not served by any registry), with just what the
 * app calls: the listener that receives a wake-up's parameters.
 */
package com.sh.sdk.shareinstall.listener;

public interface AppGetWakeUpListener {
    /** The wake-up's parameters, as one JSON object's text. */
    void onGetWakeUpFinish(String wakeUpStr);
}
