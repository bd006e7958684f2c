/*
 * Hosts a vertical two-page ViewPager2 with the publish view at index 0 and the feed at index 1.
 * On creation it checks camera and storage permissions and starts the presenter loading friends.
 * It then builds both pages and requests permissions if any are missing. Selecting a page hides
 * the previous one and shows the new one. Presenter results and activity results are forwarded to
 * the publish page.
 */
package com.xyz.business.friendmoment

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.xyz.business.app.base.BaseActivity
import com.xyz.business.friendmoment.bean.FriendBean
import com.xyz.business.friendmoment.callback.FriendMomentCallbacks
import com.xyz.business.friendmoment.presenter.FriendListPresenter
import com.xyz.business.friendmoment.view.adapter.MomentsAdapter
import com.xyz.business.friendmoment.view.feed.MomentPublishView
import com.xyz.business.friendmoment.view.feed.MomentsFeedView
import com.xyz.business.permission.PermissionCallback
import com.xyz.business.permission.PermissionManager
import com.xyz.business.permission.PermissionUtils
import com.xyz.business.main.view.pager.BasePagerView
import com.xyz.common.navigation.ImageUtils
import com.xyz.waterplant.R

class MomentsActivity : BaseActivity(), FriendMomentCallbacks.FriendListView {
    private var viewPager: ViewPager2? = null
    private lateinit var adapter: MomentsAdapter

    /**
     * Shared by the adapter and the page listener, so positions here are the pager positions.
     */
    private var items: MutableList<BasePagerView>? = null
    /**
     * Stays null until the first onPageSelected and is read by onBackPressed to tell which page is
     * showing.
     */
    private var currentItem: BasePagerView? = null
    private var photoView: MomentPublishView? = null
    private var feedView: MomentsFeedView? = null
    private var presenter: FriendListPresenter? = null
    /**
     * Set here and in onGranted, and exposed to the views through isPermissionGranted.
     */
    private var permissionsGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.g)
        // initViews must run first, because initData assigns the adapter through viewPager's safe
        // calls and would skip it silently if viewPager were still null.
        initViews()
        initData()
        bindPageListener()
    }

    override fun shouldShowTitle(): Boolean {
        return false
    }

    private fun initViews() {
        viewPager = findViewById(R.id.qq)
    }

    private fun initData() {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // The spread operator passes the array as the vararg list of permissions to check.
        permissionsGranted = PermissionUtils.hasPermissions(this, *permissions)
        presenter = FriendListPresenter(this)
        presenter?.loadFriends()

        items = mutableListOf()
        photoView = MomentPublishView(this, this)
        // Page order matters: index 0 is the publish view and index 1 is the feed. onPageSelected
        // and showPage(0) rely on these positions.
        items?.add(photoView!!)

        feedView = MomentsFeedView(this, this)
        items?.add(feedView!!)

        // The adapter receives the same list instance that onPageSelected indexes into.
        adapter = MomentsAdapter(this, items)
        viewPager?.adapter = adapter
        viewPager?.orientation = ViewPager2.ORIENTATION_VERTICAL

        // When the permissions are already held, nothing is requested and loadIntentPicture is not
        // called from here.
        if (!permissionsGranted) {
            requestPermissions()
        }
    }


    private fun bindPageListener() {
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The null check skips onHide on the first selection, when no page has been shown
                // yet.
                if(currentItem != null)
                    currentItem?.onHide(true)
                currentItem = items?.get(position)
                currentItem?.onShow(true)

                // Swiping is disabled on the feed page. The way back to page 0 is
                // showPage(0), which the back press also uses.
                if(position != 1){
                    viewPager?.isUserInputEnabled = true
                }else{
                    viewPager?.isUserInputEnabled = false
                }

            }
        })

    }

    /**
     * setCurrentItem with one argument scrolls smoothly and fires onPageSelected, which updates
     * visibility and the swipe lock.
     */
    override fun showPage(index: Int) {
        // The index must be 0 or 1.
        viewPager?.setCurrentItem(index)
    }

    override fun requestPermissions() {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        PermissionManager.getInstance().requestPermissions(
            this,
            permissions,
            object : PermissionCallback {
                override fun onGranted() {
                    permissionsGranted = true
                    // Once the permissions are granted, the publish view loads its intent picture.
                    photoView?.loadIntentPicture()
                }

                override fun onDenied() {
                    presenter?.showNoPermissionDialog(activity)
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1003 -> {
                // If data is null, the presenter receives a null string.
                presenter?.showFriendCard(this, data?.getStringExtra("result"))
            }
            // The picked URI is decoded through the content resolver, and use closes the stream.
            // The bitmap is null if the stream or the decode fails, and it is then passed to
            // ImageUtils.centerCropSquare with 720.
            1004 -> data?.data?.let { uri ->
                val bitmap = activity.contentResolver.openInputStream(uri)?.use { inputStream ->
                    BitmapFactory.decodeStream(inputStream)
                }
                val galleryBitmap = ImageUtils.centerCropSquare(bitmap, 720)
                photoView?.setCurrentPhotoBitmap(galleryBitmap)
            }
        }
    }

    override fun isPermissionGranted() = permissionsGranted

    /**
     * Returns null while presenter is unset.
     */
    override fun getFriends() = presenter?.getFriends()

    override fun showInviteDialog() {
        presenter?.showInviteDialog(this)
    }

    override fun showFriendListDialog() {
        presenter?.showFriendList(this)
    }

    override fun showLoading() {
        showLoadingView()
    }

    override fun hideLoading() {
        hideLoadingView()
    }

    override fun showFriends(friends: MutableList<FriendBean>) {
        // Friends are shown only on the publish page.
        photoView?.setFriends(friends)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The publish view is released after the base teardown.
        photoView?.onRelease()
    }

    override fun onBackPressed() {
        // Swiping is locked on the feed, so back returns to page 0 instead of finishing the
        // activity.
        if (currentItem is MomentsFeedView) {
            showPage(0)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
    }
}
