/*
 * Screen contract for a moments feed: replace the list on refresh, append on load-more, and report
 * each kind of failure.
 */
package com.xyz.business.friendmoment.callback;

import com.xyz.business.friendmoment.bean.MomentsBean;

import java.util.List;

public class MomentsCallbacks {

    public interface MomentsView {
        void showRefreshError();

        void showMoments(List<MomentsBean> list);

        void onLoadMoreFailed();

        void appendMoments(List<MomentsBean> list);
    }
}
