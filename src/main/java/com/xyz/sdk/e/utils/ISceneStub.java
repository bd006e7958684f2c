/*
 * A single query asking whether an SDK-hosted scene is showing; callers reach it through CM.use
 * and must handle the failure when none is registered.
 */
package com.xyz.sdk.e.utils;

/**
 * An optional component: whether a scene (an SDK-hosted screen shown outside the app's own
 * activities) is active. Nothing registers one in this app, so CM.use throws and the reward
 * materials that ask treat it as "no scene active".
 */
public interface ISceneStub {

    boolean anySceneActive();
}
