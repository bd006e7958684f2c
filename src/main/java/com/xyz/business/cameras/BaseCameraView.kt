/*
 * Hosts a PreviewView and drives CameraX through ProcessCameraProvider. startPreview posts to the
 * preview view, fetches the provider on the main executor, picks the back lens if present and
 * otherwise the front, and then calls rebindUseCases. rebindUseCases binds preview, image analysis
 * and one capture use case, chosen by videoMode, to the hosting activity's lifecycle. The
 * initialized flag, set only inside the provider listener, gates takePicture, stopPreview, release
 * and rebinding. After release, startPreview must run again before anything else works.
 */
package com.xyz.business.cameras

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.VideoCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.window.WindowManager
import com.xyz.business.cameras.callback.CameraProviderCallback
import com.xyz.business.cameras.callback.PhotoCallback
import com.xyz.lib.common.utils.AsyncRunner
import com.xyz.waterplant.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode

@SuppressLint("RestrictedApi")
open class BaseCameraView(
   context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

   private var previewView: PreviewView? = null
   /**
    * Every use case below reads displayRotation with !!. rebindUseCases is their first reader, and
    * it runs only after startPreview's posted work, when previewView is expected to have a display.
    */
   open val preview by lazy(LazyThreadSafetyMode.NONE) {
      // Built on first bind at a 1080x1080 target. The surface provider is attached once here, so
      // every rebind keeps feeding the same previewView.
      Preview.Builder()
         .setTargetResolution(Size(1080, 1080))
         .setTargetRotation(displayRotation!!)
         .build().apply {
            setSurfaceProvider(previewView?.surfaceProvider)
         }
   }
   open val imageCapture by lazy(LazyThreadSafetyMode.NONE) {
      ImageCapture.Builder()
         .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
         .setTargetResolution(Size(1080, 1080))
         .setTargetRotation(displayRotation!!)
         .build()
   }
   open val imageAnalyzer by lazy(LazyThreadSafetyMode.NONE) {
      ImageAnalysis.Builder()
         .setTargetResolution(Size(1080, 1080))
         .build()
   }
   open val videoCapture by lazy(LazyThreadSafetyMode.NONE) {
      // 1024 * 1024 * 5 is 5,242,880 bits per second at 30 fps. Unlike the other use cases, the
      // shape comes from the window's aspect ratio rather than a fixed size.
      VideoCapture.Builder()
         .setBitRate(1024 * 1024 * 5)
         .setVideoFrameRate(30)
         .setTargetRotation(displayRotation!!)
         .setTargetAspectRatio(screenAspectRatio)
         .build()
   }
   /**
    * Read once from the window bounds on first use, so a later resize does not change it.
    */
   private val screenAspectRatio by lazy(LazyThreadSafetyMode.NONE) {
      ImageUtils.closestAspectRatio(metrics.width(), metrics.height())
   }
   /**
    * Captured once, so bound use cases keep this rotation even if the device turns afterwards.
    */
   private val displayRotation by lazy(LazyThreadSafetyMode.NONE) { previewView?.display?.rotation }
   private val metrics: Rect by lazy(LazyThreadSafetyMode.NONE) {
      WindowManager(context).currentWindowMetrics.bounds
   }
   private var cameraProvider: ProcessCameraProvider? = null
   private var cameraSelector: CameraSelector? = null
   /**
    * Records which capture use case, video or image, was bound last.
    */
   private var currentUseCase: UseCase? = null
   private lateinit var cameraExecutor: ExecutorService
   private var videoMode = false

   /**
    * Only a default. The provider listener replaces it with whichever lens is present.
    */
   @CameraSelector.LensFacing
   private var lensFacing = CameraSelector.LENS_FACING_BACK
   private var initialized = false

   constructor(context: Context) : this(context, null)
   constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

   init {
      initView(context)
   }

   private fun initView(context: Context) {
      inflate(context, R.layout.ev, this)
      previewView = findViewById(R.id.jk)
   }

   private var providerCallback: CameraProviderCallback? = null

   /** Told each time startPreview has the provider ready. */
   fun setProviderCallback(callback: CameraProviderCallback?) {
      providerCallback = callback
   }

   fun startPreview() {
      // initialized turns true only inside the provider listener, so calls made before the
      // provider is ready still pass this guard. Once ready, a start after stopPreview binds the
      // use cases again.
      if (initialized) {
         providerCallback?.onProviderReady(cameraProvider)
         rebindUseCases()
         return
      }
      // A fresh single thread for each cold start. takePicture's capture callbacks run on it.
      cameraExecutor = Executors.newSingleThreadExecutor()
      // Posting delays the provider lookup until the view's queue runs, which is when
      // displayRotation is first read through the use cases.
      previewView?.post {
         ProcessCameraProvider.getInstance(context).apply {
            addListener({
               initialized = true
               cameraProvider = this.get()
               // Back is preferred. With neither lens present, the exception is thrown on the main
               // executor after initialized is already true.
               lensFacing = if (hasBackCamera()) {
                  CameraSelector.LENS_FACING_BACK
               } else if (hasFrontCamera()) {
                  CameraSelector.LENS_FACING_FRONT
               } else {
                  throw IllegalStateException("Back and front camera are unavailable")
               }
               providerCallback?.onProviderReady(cameraProvider)
               cameraSelector =
                  CameraSelector.Builder().requireLensFacing(lensFacing).build()
               rebindUseCases()
            }, ContextCompat.getMainExecutor(context))
         }
      }
   }

   fun takePicture(takePictureCallback: PhotoCallback) {
      if (!initialized) return
      // After stopPreview, image capture is no longer bound, so video mode is cleared and the use
      // cases are bound again before capturing. A null provider skips this.
      if (cameraProvider?.isBound(imageCapture) == false) {
         videoMode = false
         rebindUseCases()
      }
      imageCapture?.let {
         it.takePicture(cameraExecutor, object : ImageCapture.OnImageCapturedCallback() {
            @SuppressLint("UnsafeOptInUsageError")
            override fun onCaptureSuccess(image: ImageProxy) {
               // Both callback calls go through AsyncRunner instead of being made straight from
               // cameraExecutor.
               AsyncRunner.execute { takePictureCallback.onCaptureStarted() }
               var capturedImage: Bitmap? = ImageUtils.decodeImage(image)
               val rotation = image.imageInfo.rotationDegrees
               // The bitmap is a copy, so the proxy is closed here to hand its buffer back.
               image.close()
               // rotateBitmap may recycle the decoded bitmap, so only its result is passed on.
               if (rotation != 0) capturedImage = capturedImage?.let { bitmap -> ImageUtils.rotateBitmap(bitmap, rotation) }
               AsyncRunner.execute { takePictureCallback.onPhotoCaptured(capturedImage) }
            }

            override fun onError(exception: ImageCaptureException) {
               super.onError(exception)
            }

         })
      }
   }

   fun switchCamera() {
      // Before the provider is ready, the rebind returns early, and the listener later overwrites
      // both lensFacing and this selector.
      lensFacing = if (CameraSelector.LENS_FACING_FRONT == lensFacing)
         CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
      cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
      rebindUseCases()
   }

   fun stopPreview() {
      // Only unbinds. The provider and the flag stay, so the next startPreview takes the fast
      // path.
      if (initialized) cameraProvider?.unbindAll()
   }

   fun release() {
      if (initialized) {
         // Reset first so later calls are no-ops. startPreview then builds a new executor.
         initialized = false
         cameraProvider?.unbindAll()
         cameraProvider?.shutdown()
         cameraExecutor.shutdown()
      }
   }

   fun rebindUseCases() {
      if (!initialized) return
      val provider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")
      currentUseCase = if (videoMode) videoCapture else imageCapture
      try {
         // Unbinding first makes a new lens or capture mode replace the old use cases instead of
         // adding to them.
         provider.unbindAll()
         provider.bindToLifecycle(
            context as ComponentActivity, cameraSelector!!, preview, currentUseCase, imageAnalyzer
         )
      } catch (exc: Exception) {
         exc.printStackTrace()
      }
   }

   @Throws(CameraInfoUnavailableException::class)
   fun hasBackCamera(): Boolean {
      // Reports false when no provider has been obtained yet.
      return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
   }

   @Throws(CameraInfoUnavailableException::class)
   fun hasFrontCamera(): Boolean {
      return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
   }
}
