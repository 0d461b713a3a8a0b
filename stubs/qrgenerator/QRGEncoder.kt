// A stand-in for QRGenerator (androidmads.library.qrgenearator, the project androidmads/QRGenerator),
// which the registries here do not serve. The encoding is done by zxing core's QRCodeWriter; the
// BitMatrix becomes a square android.graphics.Bitmap, black on white, of the requested dimension.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object QRGContents {
    object Type {
        const val TEXT = "TEXT_TYPE"
    }
}

/**
 * Encodes [data] of [type] into a QR code [dimension] pixels square. Only QRGContents.Type.TEXT
 * is supported; [bundle] carries data for other types and is not read for text.
 */
class QRGEncoder(
    private val data: String?,
    private val bundle: Bundle?,
    private val type: String,
    private val dimension: Int
) {

    @Throws(WriterException::class)
    fun encodeAsBitmap(): Bitmap? {
        if (type != QRGContents.Type.TEXT) throw WriterException("Unsupported QR content type: $type")
        if (data.isNullOrEmpty()) throw WriterException("Nothing to encode")
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
