/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core.request;

/**
 * Why a video could not play (the stand-in's videos always play).
 */
public class TanxPlayerError {
}
