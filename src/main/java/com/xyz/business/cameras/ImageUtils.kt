/*
 * Helpers for camera output: choosing the CameraX aspect ratio nearest a size, decoding an
 * ImageProxy's first plane into a bitmap no larger than 720x720, and rotating a bitmap.
 */
package com.xyz.business.cameras

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageProxy
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object ImageUtils {

   /**
    * Ties go to 4:3. For 1080x2340 the ratio is 2.17, which is 0.83 from 4:3 and 0.39 from 16:9,
    * so the result is 16:9.
    */
   fun closestAspectRatio(width: Int, height: Int): Int {
      val previewRatio = max(width, height).toDouble() / min(width, height)
      // 获取16:9 和 4:3 的差值
      return if (abs(previewRatio - 4.0 / 3.0) <=
         abs(previewRatio - 16.0 / 9.0)) {
         AspectRatio.RATIO_4_3
      } else {
         AspectRatio.RATIO_16_9
      }
   }

   fun decodeImage(image: ImageProxy): Bitmap {
      val buffer = image.planes[0].buffer
      val bytes = ByteArray(buffer.capacity())
      buffer.get(bytes)
      val imageOptions = BitmapFactory.Options()
      var sampleSize = 1
      // 按2的幂降采样，使解码后的图片接近1080
      if (image.width > 1080 || image.height > 1080) {
         val heightRatio = image.height / 2
         val widthRatio = image.width / 2
         while (heightRatio / sampleSize > 1080 &&
            widthRatio / sampleSize > 1080
         ) {
            sampleSize *= 2
         }
      }
      imageOptions.inSampleSize = sampleSize
      val imgBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, imageOptions)
      // If either side is over 720, the result is exactly 720x720 whatever the source shape.
      return if (imgBmp.width > 720 || imgBmp.height > 720) {
         Bitmap.createScaledBitmap(
            imgBmp, 720, 720, true
         )
      } else {
         imgBmp
      }
   }

   /**
    * 旋转图片
    */
   fun rotateBitmap(bm: Bitmap, degrees: Int): Bitmap {
      var newBm: Bitmap? = null
      val matrix = Matrix()
      matrix.postRotate(degrees.toFloat())
      try {
         // On OutOfMemoryError, or when the same bitmap comes back, the input is returned.
         // Otherwise the input is recycled.
         newBm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
      } catch (e: OutOfMemoryError) {
      }
      if (null == newBm) {
         newBm = bm
      }
      if (bm != newBm) {
         bm.recycle()
      }
      return newBm
   }
}
