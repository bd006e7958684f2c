/*
 * A callback that receives either the response text on success or an error message.
 */
package com.xyz.business.http;

public interface HttpCallback {
    void onSuccess(String res);
    void onFailure(String error);
}
