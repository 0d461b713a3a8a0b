// A stand-in for Code Scanner (com.budiyev.android:code-scanner), a camera library the registries
// here do not serve. There is no camera: CodeScannerView is a plain view that draws a viewfinder
// frame while the preview is on, and CodeScanner only holds the callbacks and switches the
// preview on and off. Whatever plays the camera's part (a run or a test) hands a decoded
// com.google.zxing.Result to the scanner's decodeCallback.
package com.budiyev.android.codescanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.google.zxing.Result

fun interface DecodeCallback {
    /** Called with each decoded code; a real scanner calls it off the main thread. */
    fun onDecoded(result: Result)
}

fun interface ErrorCallback {
    /** Called when the camera cannot be used. */
    fun onError(error: Throwable)
}

class CodeScanner(context: Context, private val scannerView: CodeScannerView) {

    var decodeCallback: DecodeCallback? = null
    var errorCallback: ErrorCallback? = null

    fun startPreview() {
        scannerView.previewActive = true
    }

    fun releaseResources() {
        scannerView.previewActive = false
    }
}

class CodeScannerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    internal var previewActive = false
        set(value) {
            field = value
            invalidate()
        }

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * resources.displayMetrics.density
    }

    init {
        setBackgroundColor(Color.BLACK)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!previewActive) return
        // A square frame in the middle, three quarters of the shorter side.
        val side = minOf(width, height) * 0.75f
        val left = (width - side) / 2
        val top = (height - side) / 2
        canvas.drawRect(left, top, left + side, top + side, framePaint)
    }
}
