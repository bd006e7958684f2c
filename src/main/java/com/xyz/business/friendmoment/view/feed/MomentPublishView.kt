/*
 * Runs a pager page that is in one of two states: a live camera preview (showCamera) or a still
 * picture ready to publish (showPreview). The constructor inflates the layout, creates a
 * ShareMomentPresenter and wires the click listeners, in that order. Every bitmap, whether from
 * the launching intent, a capture or setCurrentPhotoBitmap, is handed to the presenter through
 * setImage, and the presenter later saves or publishes it. The navigator handles permissions, page
 * switching, friends, dialogs and loading state. The presenter calls back into showVisibilityHint,
 * onPublished and the loading methods.
 */
package com.xyz.business.friendmoment.view.feed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.lifecycle.ProcessCameraProvider
import com.xyz.business.analytics.event.EventTracker
import com.xyz.business.cameras.BaseCameraView
import com.xyz.business.cameras.callback.CameraProviderCallback
import com.xyz.business.cameras.callback.PhotoCallback
import com.xyz.business.common.storage.prefs.PrefsStore
import com.xyz.business.friendmoment.bean.FriendBean
import com.xyz.business.friendmoment.callback.FriendCallbacks.FriendView
import com.xyz.business.friendmoment.callback.FriendMomentCallbacks.FriendListView
import com.xyz.business.friendmoment.presenter.ShareMomentPresenter
import com.xyz.business.main.view.pager.BasePagerView
import com.xyz.waterplant.R

class MomentPublishView : BasePagerView, FriendView {
    private var activity: Activity? = null
    private var presenter: ShareMomentPresenter? = null
    private var navigator: FriendListView? = null
    private var closeButton: ImageView? = null
    private var addButton: ImageView? = null
    private var shutterButton: ImageView? = null
    private var publishButton: ImageView? = null
    private var previewImage: ImageView? = null
    private var hintText: TextView? = null
    private var widgetText: TextView? = null
    private var momentsText: TextView? = null
    private var albumLayout: LinearLayout? = null
    private var switchLayout: LinearLayout? = null
    private var retakeLayout: LinearLayout? = null
    private var saveLayout: LinearLayout? = null
    private var previewLayout: LinearLayout? = null
    private var cameraPanel: RelativeLayout? = null
    private var cameraView: BaseCameraView? = null
    /**
     * Set only by loadIntentPicture from the launching intent's extras; a null or empty value
     * means the page opens in the camera state.
     */
    private var picturePath: String? = null

    /**
     * initViews must run before initPresenter, because initPresenter may call loadIntentPicture,
     * which writes into previewImage and the camera views.
     */
    constructor(activity: Activity, view: FriendListView) : super(activity) {
        this.activity = activity
        this.navigator = view
        initViews()
        initPresenter()
        bindListeners()
    }

    private fun initViews() {
        inflate(context, R.layout.a, this)
        closeButton = findViewById(R.id.eq)
        addButton = findViewById(R.id.er)
        cameraView = findViewById(R.id.bv)
        previewImage = findViewById(R.id.f1)
        shutterButton = findViewById(R.id.md)
        publishButton = findViewById(R.id.lc)
        albumLayout = findViewById(R.id.h6)
        switchLayout = findViewById(R.id.h_)
        retakeLayout = findViewById(R.id.h8)
        saveLayout = findViewById(R.id.h4)
        cameraPanel = findViewById(R.id.ko)
        previewLayout = findViewById(R.id.h7)
        hintText = findViewById(R.id.qa)
        widgetText = findViewById(R.id.q1)
        momentsText = findViewById(R.id.q3)
    }

    private fun initPresenter() {
        presenter = ShareMomentPresenter(this)
        // Without permission nothing is loaded here and neither state is chosen; loadIntentPicture
        // is public, so it can be called again later.
        if (navigator?.isPermissionGranted() == true) {
            loadIntentPicture()
        }
    }

    fun loadIntentPicture() {
        var path: String? = null
        val intent = activity?.intent
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                path = extras.getString("intent_key_pic_path")
            }
        }
        picturePath = path
        // TextUtils.isEmpty treats null and an empty string alike, so a missing extra and a blank
        // path both fall through to the camera.
        if (!TextUtils.isEmpty(picturePath)) {
            val bitmap = BitmapFactory.decodeFile(picturePath)
            presenter?.setImage(bitmap)
            previewImage?.setImageBitmap(bitmap)
            showPreview()
        } else {
            showCamera()
        }
        // The guide dialog is shown only once.
        if (!PrefsStore.getBoolean("key_moments_guides_is_showed", false)) {
            presenter?.showTipDialog(activity)
            PrefsStore.putBoolean("key_moments_guides_is_showed", true)
        }
    }

    /**
     * Takes a bitmap obtained outside this view and sends it down the same path as intent and
     * captured pictures: the presenter gets the image and the page switches to the preview state.
     */
    fun setCurrentPhotoBitmap(bitmap: Bitmap) {
        presenter?.setImage(bitmap)
        showPreview()
        previewImage?.setImageBitmap(bitmap)
    }

    private fun bindListeners() {
        closeButton?.setOnClickListener { view: View? ->
            onCloseClick(
                view
            )
        }
        addButton?.setOnClickListener { view: View? ->
            onAddClick(
                view
            )
        }
        albumLayout?.setOnClickListener { view: View? ->
            onAlbumClick(
                view
            )
        }
        shutterButton?.setOnClickListener { view: View? ->
            onTakeClick(
                view
            )
        }
        publishButton?.setOnClickListener { view: View? ->
            onPublishClick(
                view
            )
        }
        retakeLayout?.setOnClickListener { view: View? ->
            onRetakeClick(
                view
            )
        }
        saveLayout?.setOnClickListener { view: View? ->
            onSaveClick(
                view
            )
        }
        momentsText?.setOnClickListener { view: View? ->
            onMomentsClick(
                view
            )
        }
        // Camera switching stays off until the provider is ready and refreshSwitchButton finds both
        // a back and a front camera.
        switchLayout?.isEnabled = false
        switchLayout?.setOnClickListener { view: View? ->
            onSwitchCameraClick(
                view
            )
        }
        hintText?.setOnClickListener { view: View? ->
            onHintClick(
                view
            )
        }
        widgetText?.setOnClickListener { view: View? ->
            onWidgetClick(
                view
            )
        }
    }

    private fun onCloseClick(v: View?) {
        activity?.finish()
    }

    private fun onAddClick(v: View?) {
        showInviteDialog()
    }

    private fun onAlbumClick(v: View?) {
        pickFromAlbum()
    }

    private fun onTakeClick(v: View?) {
        takePicture()
    }

    private fun onPublishClick(v: View?) {
        presenter?.publish(activity)
    }

    private fun onRetakeClick(v: View?) {
        showCamera()
    }

    private fun onSaveClick(v: View?) {
        savePicture()
    }

    private fun onMomentsClick(v: View?) {
        // Moves the pager to page index 1; MomentsFeedView's back button returns with showPage(0).
        navigator?.showPage(1)
    }

    private fun onSwitchCameraClick(v: View?) {
        cameraView?.switchCamera()
    }

    private fun onHintClick(v: View?) {
        EventTracker.trackClick("2010019")
        navigator?.showFriendListDialog()
    }

    private fun onWidgetClick(v: View?) {
        presenter?.showTipDialog(activity)
    }

    private fun takePicture() {
        EventTracker.trackClick("2010015")
        // A null navigator makes this comparison false, so the capture goes ahead unchecked; only
        // an explicit false triggers the permission request.
        if (navigator?.isPermissionGranted() == false) {
            navigator?.requestPermissions()
            return
        }
        // The page enters the preview state as soon as capture starts, before any bitmap exists;
        // the image view stays empty until onPhotoCaptured delivers the bitmap, which may be null.
        cameraView?.takePicture(object : PhotoCallback {
            override fun onCaptureStarted() {
                showPreview()
            }

            override fun onPhotoCaptured(bitmap: Bitmap?) {
                presenter?.setImage(bitmap)
                previewImage?.setImageBitmap(bitmap)
            }
        })
    }

    /**
     * Clears the previous bitmap from the image view so the old picture does not show through. It
     * registers the provider callback before startPreview so that refreshSwitchButton runs once
     * the provider is ready.
     */
    private fun showCamera() {
        EventTracker.trackShow("2010015")
        cameraPanel?.visibility = VISIBLE
        previewLayout?.visibility = GONE
        previewImage?.visibility = GONE
        previewImage?.setImageBitmap(null)
        cameraView?.visibility = VISIBLE
        cameraView?.setProviderCallback(object : CameraProviderCallback {
            override fun onProviderReady(provider: ProcessCameraProvider?) {
                refreshSwitchButton()
            }
        })
        cameraView?.startPreview()
    }

    private fun showPreview() {
        EventTracker.trackShow("2010019")
        cameraView?.visibility = GONE
        cameraPanel?.visibility = GONE
        previewLayout?.visibility = VISIBLE
        previewImage?.visibility = VISIBLE
        // Leaving the camera state always stops the preview; onShow and onHide use cameraView
        // visibility to tell which state the page is in.
        cameraView?.stopPreview()
    }

    /**
     * Switching is enabled only when both lens checks return true. A null cameraView makes the
     * expression false, and CameraInfoUnavailableException also leaves switching disabled.
     */
    private fun refreshSwitchButton() {
        try {
            switchLayout?.isEnabled = cameraView?.hasBackCamera() == true && cameraView?.hasFrontCamera() == true
        } catch (exception: CameraInfoUnavailableException) {
            switchLayout?.isEnabled = false
        }
    }

    override fun getFriendList(): MutableList<FriendBean>? =
            navigator?.getFriends()

    override fun showInviteDialog() {
        navigator?.showInviteDialog()
    }

    /**
     * This view does not build the hint text itself: the presenter derives it from the list and
     * sends it back through showVisibilityHint.
     */
    fun setFriends(list: List<FriendBean>?) {
        presenter?.updateVisibilityHint(list)
    }

    override fun showVisibilityHint(hint: String?) {
        hintText?.text = hint
    }

    /**
     * The preview restarts only in the camera state; if a still picture is on screen, the camera
     * stays stopped when the page is shown.
     */
    override fun onShow(show: Boolean) {
        super.onShow(show)
        if (cameraView?.visibility == VISIBLE) {
            cameraView?.startPreview()
        }
    }

    /**
     * After a publish the page returns to the camera state, which clears the preview image.
     */
    override fun onPublished() {
        showCamera()
    }

    override fun onHide(hide: Boolean) {
        super.onHide(hide)
        // Mirrors onShow: the preview stops only if the camera state is active, because
        // showPreview has already stopped it otherwise.
        if (cameraView?.visibility == VISIBLE) {
            cameraView?.stopPreview()
        }
    }

    override fun onRelease() {
        super.onRelease()
        // The camera is released after the base class releases its own resources.
        cameraView?.release()
    }

    override fun hideLoading() {
        navigator?.hideLoading()
    }

    private fun savePicture() {
        // Same check as in takePicture: a null navigator skips the request and lets
        // presenter.saveImage run.
        if (navigator?.isPermissionGranted() == false) {
            navigator?.requestPermissions()
            return
        }
        presenter?.saveImage(activity)
    }

    fun pickFromAlbum() {
        EventTracker.trackClick("2010016")
        if (navigator?.isPermissionGranted() == false) {
            navigator?.requestPermissions()
            return
        }
        // The action string is the value of Intent.ACTION_PICK. startActivityForResult delivers
        // the chosen image to the hosting activity's result under request code 1004, not to this
        // view.
        val intent = Intent(
            "android.intent.action.PICK",
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        activity?.startActivityForResult(intent, 1004)
    }

    override fun showLoading() {
        navigator?.showLoading()
    }

}
