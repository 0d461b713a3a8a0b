// A stand-in for LoadToast (net.steamcrafted:load-toast), which the registries here do not serve.
// It is a small loading indicator: show() puts a rounded view with a spinner and the text at the
// top of the activity's content frame, success() and error() mark the outcome and remove it a
// moment later, hide() removes it at once, and translationY moves it down. One indicator view is
// kept per screen, so a new LoadToast on the same activity takes over the one already shown.
package net.steamcrafted.loadtoast

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadToast(context: Context?) {

    private val activity: Activity? = findActivity(context)
    private var text: CharSequence = ""

    /** Pixels below the top of the content frame. */
    var translationY: Float = 0f
        set(value) {
            field = value
            findIndicator()?.translationY = value
        }

    fun setTranslationY(px: Int): LoadToast {
        translationY = px.toFloat()
        return this
    }

    fun setText(message: CharSequence): LoadToast {
        text = message
        findIndicator()?.label?.text = message
        return this
    }

    fun show(): LoadToast {
        val content = contentFrame() ?: return this
        val indicator = findIndicator() ?: Indicator(content.context).also {
            content.addView(
                it, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                )
            )
        }
        indicator.loading(text)
        indicator.translationY = translationY
        indicator.bringToFront()
        return this
    }

    /** Marks the shown indicator as done, then removes it. Does nothing when none is shown. */
    fun success() {
        findIndicator()?.finish("\u2713", SUCCESS_COLOR)
    }

    /** Marks the shown indicator as failed, then removes it. Does nothing when none is shown. */
    fun error() {
        findIndicator()?.finish("\u2715", ERROR_COLOR)
    }

    fun hide() {
        findIndicator()?.remove()
    }

    private fun contentFrame(): ViewGroup? =
        activity?.findViewById<View>(android.R.id.content) as? FrameLayout

    private fun findIndicator(): Indicator? {
        val content = contentFrame() ?: return null
        for (i in 0 until content.childCount) {
            val child = content.getChildAt(i)
            if (child is Indicator) return child
        }
        return null
    }

    /** The view itself: a spinner or an outcome mark, then the text. */
    private class Indicator(context: Context) : LinearLayout(context) {
        val progress = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
        val mark = TextView(context)
        val label = TextView(context)
        private val shape = GradientDrawable()
        private val removal = Runnable { remove() }

        init {
            val density = resources.displayMetrics.density
            val pad = (12 * density).toInt()
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad / 2, pad, pad / 2)
            shape.cornerRadius = 20 * density
            background = shape
            elevation = 8 * density
            mark.setTextColor(Color.WHITE)
            mark.textSize = 16f
            label.setPadding(pad / 2, 0, 0, 0)
            addView(progress)
            addView(mark)
            addView(label)
        }

        fun loading(text: CharSequence) {
            removeCallbacks(removal)
            label.text = text
            label.setTextColor(Color.DKGRAY)
            shape.setColor(Color.WHITE)
            progress.visibility = View.VISIBLE
            mark.visibility = View.GONE
        }

        fun finish(symbol: String, color: Int) {
            progress.visibility = View.GONE
            mark.text = symbol
            mark.visibility = View.VISIBLE
            label.setTextColor(Color.WHITE)
            shape.setColor(color)
            removeCallbacks(removal)
            postDelayed(removal, OUTCOME_MILLIS)
        }

        fun remove() {
            removeCallbacks(removal)
            (parent as? ViewGroup)?.removeView(this)
        }
    }

    private companion object {
        const val OUTCOME_MILLIS = 1200L
        val SUCCESS_COLOR = Color.rgb(0x43, 0xA0, 0x47)
        val ERROR_COLOR = Color.rgb(0xE5, 0x39, 0x35)

        fun findActivity(context: Context?): Activity? {
            var current = context
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }
    }
}
