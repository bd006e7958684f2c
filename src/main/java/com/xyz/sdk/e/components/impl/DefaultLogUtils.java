package com.xyz.sdk.e.components.impl;

import com.xyz.sdk.e.utils.ILogUtils;

/**
 * ILogUtils as registered by CoreInitializer (the interface has no members yet).
 */
public class DefaultLogUtils implements ILogUtils {
}
