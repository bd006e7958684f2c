/*
 * Delivers a possibly null CameraX ProcessCameraProvider once it is ready.
 */
package com.xyz.business.cameras.callback

import androidx.camera.lifecycle.ProcessCameraProvider

interface CameraProviderCallback {
    fun onProviderReady(provider: ProcessCameraProvider?)
}
