/*
 * Shows a list of moments with pull-to-refresh and load-more, driven by MomentListPresenter. This
 * view and MomentsListAdapter share one mutable list: showMoments replaces its contents and
 * appendMoments adds to the end, and each then calls notifyDataSetChanged. Refresh and load-more
 * gestures, like the error view, go to the presenter, and its results come back through the
 * MomentsView callbacks. Each callback first ends the list's refresh or load-more spinner. The
 * loading view switches between loading, empty, error and content states.
 */
package com.xyz.business.friendmoment.view.feed

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.xyz.business.common.util.ToastUtil
import com.xyz.business.friendmoment.bean.MomentsBean
import com.xyz.business.friendmoment.callback.FriendMomentCallbacks.FriendListView
import com.xyz.business.friendmoment.callback.MomentsCallbacks.MomentsView
import com.xyz.business.friendmoment.presenter.MomentListPresenter
import com.xyz.business.friendmoment.share.MomentsShareHelper
import com.xyz.business.friendmoment.view.adapter.MomentsListAdapter
import com.xyz.business.main.view.pager.BasePagerView
import com.xyz.business.nativeh5.view.widget.CommonLoadingView
import com.xyz.common.view.xrecycleview.XRecyclerViewForFeed
import com.xyz.waterplant.R

class MomentsFeedView : BasePagerView, MomentsView {
    private var activity: Activity? = null
    private var presenter: MomentListPresenter? = null
    private var adapter: MomentsListAdapter? = null
    /**
     * This is the same instance passed to the adapter in initAdapter, so it is changed in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private var moments: MutableList<MomentsBean>? = null
    private var navigator: FriendListView? = null

    private var backButton: ImageView? = null
    private var addButton: ImageView? = null
    private var feedList: XRecyclerViewForFeed? = null
    private var loadingView: CommonLoadingView? = null
    private var firstLoad = true

    constructor(activity: Activity, view: FriendListView) : super(activity) {
        this.activity = activity
        this.navigator = view

        // initViews must come first, because initAdapter configures feedList and bindListeners
        // attaches to the buttons and the loading view, all of which are null until inflation.
        initViews()
        initAdapter()
        bindListeners()
    }

    private fun bindListeners() {
        backButton?.setOnClickListener(View.OnClickListener { view: View? -> this.onBackClick(view) })
        addButton?.setOnClickListener(View.OnClickListener { view: View? -> this.onAddClick(view) })
        feedList?.setLoadingListener(object : XRecyclerViewForFeed.LoadingListener {
            override fun onRefresh() {
                presenter?.refresh()
            }

            override fun onLoadMore() {
                presenter?.loadMore()
            }
        })
        loadingView?.setOnErrorClickListener { this.onErrorClick() }
    }

    private fun onBackClick(v: View?) {
        navigator?.showPage(0)
    }


    private fun onAddClick(v: View?) {
        navigator?.showInviteDialog()
    }


    private fun onErrorClick() {
        presenter?.refresh()
    }

    private fun initAdapter() {
        // The presenter is created here rather than in initViews; it exists before any listener
        // can call refresh or loadMore.
        presenter = MomentListPresenter(this)
        moments = ArrayList<MomentsBean>()
        adapter = MomentsListAdapter(activity, moments)
        feedList?.setAdapter(adapter)
        feedList?.setLayoutManager(LinearLayoutManager(activity))
        feedList?.setLoadingMoreEnabled(true)
    }

    private fun initViews() {
        inflate(context, R.layout.h, this)
        backButton = findViewById(R.id.eq)
        addButton = findViewById(R.id.er)
        feedList = findViewById(R.id.sh)
        loadingView = findViewById(R.id.ce)
    }

    override fun onShow(show: Boolean) {
        super.onShow(show)
        // The feed is loaded the first time the page is shown, or again after an empty result.
        if (firstLoad) {
            loadingView?.showLoading()
            firstLoad = false
            presenter?.refresh()
        }
    }

    /**
     * A null or empty result shows the empty state and leaves the previous items in the list
     * untouched.
     */
    override fun showMoments(list: List<MomentsBean?>?) {
        feedList?.refreshComplete()
        if (list == null || list.isEmpty()) {
            loadingView?.showEmpty()
            firstLoad = true
            return
        }

        loadingView?.showContent()
        // The list is replaced, not merged: 20 old items and a refresh of 10 leave 10.
        moments?.clear()
        @Suppress("UNCHECKED_CAST")
        moments?.addAll(list as List<MomentsBean>)
        adapter?.notifyDataSetChanged()
        // the widgets show the newest shared picture, which a refresh may bring
        MomentsShareHelper.getInstance().fetchShareImage(context)
    }

    /**
     * Tapping the error state calls onErrorClick, which asks the presenter to refresh again.
     */
    override fun showRefreshError() {
        loadingView?.showError()
        feedList?.refreshComplete()
    }

    override fun appendMoments(list: List<MomentsBean?>?) {
        feedList?.loadMoreComplete()
        // An empty page only shows a toast and keeps the items; a non-empty page is appended, e.g.
        // 20 items plus a page of 10 gives 30. A null list skips the redraw.
        if (list == null || list.isEmpty()) {
            ToastUtil.show("没有更多时刻了")
        }
        if (list != null) {
            @Suppress("UNCHECKED_CAST")
            moments?.addAll(list as List<MomentsBean>)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * On failure only the spinner stops; the loaded items stay and no message is shown.
     */
    override fun onLoadMoreFailed() {
        feedList?.loadMoreComplete()
    }
}
