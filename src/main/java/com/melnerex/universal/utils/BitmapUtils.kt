/*
 * Renders text as a QR code bitmap, one pixel for each cell of the ZXing bit matrix.
 */
package com.melnerex.universal.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object BitmapUtils {
    private const val QR_SIZE = 400

    /** A black-on-white QR code of [text]; throws WriterException when the text can't be encoded. */
    @JvmStatic
    fun create2DCode(text: String): Bitmap {
        // The UTF-8 hint lets non-ASCII text encode. The bitmap takes its size from the matrix
        // width and height.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, mapOf(EncodeHintType.CHARACTER_SET to "utf-8"))
        // Pixels are filled row by row: index i is x = i % width, y = i / width. With width 400, i
        // = 801 is (1, 2).
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
