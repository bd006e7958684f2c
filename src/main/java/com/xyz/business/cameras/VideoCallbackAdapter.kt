/*
 * Passes CameraX video-save results and errors unchanged to a VideoCallback, so callers implement
 * that interface instead.
 */
package com.xyz.business.cameras

import androidx.camera.core.VideoCapture
import com.xyz.business.cameras.callback.VideoCallback

class VideoCallbackAdapter(private val callback: VideoCallback) : VideoCapture.OnVideoSavedCallback {

   override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
      callback.onVideoSaved(outputFileResults)
   }

   override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
      callback.onError(videoCaptureError, message, cause)
   }
}
