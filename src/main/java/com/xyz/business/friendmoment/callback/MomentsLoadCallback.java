/*
 * Receives one page of moments from a request, or a failure signal.
 */
package com.xyz.business.friendmoment.callback;

import com.xyz.business.friendmoment.bean.MomentsBean;

import java.util.List;

public interface MomentsLoadCallback {
    void onLoaded(List<MomentsBean> list);

    void onFailure();
}
