/*
 * Loads the moments feed page by page: refresh restarts at page 1 and replaces the view's items,
 * while loadMore requests the page pageIndex names and appends it.
 */
package com.xyz.business.friendmoment.presenter;

import com.xyz.business.friendmoment.bean.MomentsBean;
import com.xyz.business.friendmoment.callback.MomentsCallbacks;
import com.xyz.business.friendmoment.callback.MomentsLoadCallback;
import com.xyz.business.friendmoment.request.MomentsRequests;

import java.util.List;

/**
 * 友圈页签首页数据处理
 */
public class MomentListPresenter {
    private MomentsCallbacks.MomentsView view;
    private int pageIndex = 1;


    public MomentListPresenter(MomentsCallbacks.MomentsView view) {
        this.view = view;
    }

    public void refresh() {
        pageIndex = 1;
        MomentsRequests.requestMoments(pageIndex, new MomentsLoadCallback() {
            @Override
            public void onLoaded(List<MomentsBean> list) {
                view.showMoments(list);
                // Advancing only on success means a failed request leaves pageIndex alone, so the
                // next loadMore retries the same page. Trace: refresh loads page 1 and sets the
                // index to 2, then loadMore loads page 2 and sets it to 3.
                pageIndex += 1;
            }

            @Override
            public void onFailure() {
                view.showRefreshError();
            }
        });
    }

    public void loadMore() {
        MomentsRequests.requestMoments(pageIndex, new MomentsLoadCallback() {
            @Override
            public void onLoaded(List<MomentsBean> list) {
                view.appendMoments(list);
                pageIndex += 1;
            }

            @Override
            public void onFailure() {
                view.onLoadMoreFailed();
            }
        });
    }
}
