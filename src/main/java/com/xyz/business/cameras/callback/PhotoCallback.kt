/*
 * Reports that a photo capture began, then delivers its possibly null bitmap.
 */
package com.xyz.business.cameras.callback

import android.graphics.Bitmap

interface PhotoCallback {
    fun onCaptureStarted()
    fun onPhotoCaptured(bitmap: Bitmap?)
}
