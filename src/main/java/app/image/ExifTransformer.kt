/*
 * Undoes the flip and rotation recorded in an image's EXIF data. readExif returns ExifData.NONE
 * unless ExifHelper supports the format and MIME type. applyExif turns that data into a Matrix
 * that flips and then rotates about the image center, moves the result back to the origin, and
 * draws it into a new bitmap.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import util.BitmapConfigUtil

/**
 * An object that knows how to read and apply EXIF data to decoded [Bitmap]s.
 */
object ExifTransformer {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    fun readExif(mimeType: String?, source: okio.g_2, format: ImageFormat): ExifData {
        return when {
            ExifHelper.isSupported(format, mimeType) -> {
                val exif = androidx.exifinterface.media.a_2(ExifInputStream(source.peek().s()))
                ExifData(exif.s(), exif.l())
            }
            else -> ExifData.NONE
        }
    }

    fun applyExif(bitmap: Bitmap, exif: ExifData): Bitmap {
        // With nothing to undo, the same bitmap is returned and is not recycled.
        if (!exif.isFlipped && !ExifHelper.isRotated(exif)) return bitmap
        
        val matrix = Matrix()
        val imageCenterX = bitmap.width / 2f
        val imageCenterY = bitmap.height / 2f

        if (exif.isFlipped) {
            matrix.postScale(-1f, 1f, imageCenterX, imageCenterY) // Flip X
        }

        if (ExifHelper.isRotated(exif)) {
            matrix.postRotate(exif.rotationDegrees.toFloat(), imageCenterX, imageCenterY)
        }

        val bounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.mapRect(bounds)
        // Example: a 100x50 bitmap rotated 90 degrees about (50,25) maps to left 25, top -25. It
        // is moved by (-25,25) to fill a 50x100 bitmap.
        if (bounds.left != 0f || bounds.top != 0f) {
            matrix.postTranslate(-bounds.left, -bounds.top)
        }

        val newBitmap = if (ExifHelper.isTransposed(exif)) {
            Bitmap.createBitmap(bitmap.height, bitmap.width, BitmapConfigUtil.configOf(bitmap))
        } else {
            Bitmap.createBitmap(bitmap.width, bitmap.height, BitmapConfigUtil.configOf(bitmap))
        }

        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, matrix, paint)
        // The input is recycled here, so callers must use only the returned bitmap.
        bitmap.recycle()
        return newBitmap
    }
}
