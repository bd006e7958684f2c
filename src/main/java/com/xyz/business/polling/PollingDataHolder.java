/*
 * Holds the latest page_data value that PollingRequest wrote; it stays null until a poll answer
 * contains page_data.
 */
package com.xyz.business.polling;

/**
 * App 轮询数据的最近一次结果，H5 经 getPollingDataAsync 读取；未轮询过时为 null
 */
public class PollingDataHolder {
    public static Object data;
}
