package com.xyz.business.cameras.callback

import androidx.camera.core.VideoCapture

/**
 * Recording events: one when recording starts, one with CameraX's saved-file results, one when
 * recording fails.
 */
interface VideoCallback {
    fun onRecordingStarted()
    fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults)
    fun onError(videoCaptureError: Int, message: String, cause: Throwable?)
}
