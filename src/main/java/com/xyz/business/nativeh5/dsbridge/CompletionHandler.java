/*
 * Lets a bridged method report a result, a raw value or a failure back to the page later.
 */
package com.xyz.business.nativeh5.dsbridge;

/**
 * 返回结果回调
 */
public interface CompletionHandler<T> {

    void complete(T retValue);

    void complete();

    void completeIdom(T retValue);

    void setProgressData(T value);

    void faile(String retValue);
}
