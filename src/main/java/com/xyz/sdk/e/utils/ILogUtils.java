package com.xyz.sdk.e.utils;

/**
 * The SDK's logger (CM component). Callers only hold it; it has no members yet.
 */
public interface ILogUtils {
}
