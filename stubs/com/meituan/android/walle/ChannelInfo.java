/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle), which no registry here serves:
 * the channel and extra values written into the package file, as the app reads them.
 */
package com.meituan.android.walle;

import java.util.Map;

/**
 * The channel written into the package file, and the other values written with it.
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
