// A stand-in for FloatingTextButton (ru.dimorinny:floating-text-button), which the registries here
// do not serve. It is a clickable, raised, rounded button for layouts that shows its title; the
// title is set from code. No custom XML attributes are read.
package ru.dimorinny.floatingtextbutton

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class FloatingTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val titleView = TextView(context)

    var title: String?
        get() = titleView.text?.toString()
        set(value) {
            titleView.text = value
        }

    init {
        val density = resources.displayMetrics.density
        val padH = (20 * density).toInt()
        val padV = (12 * density).toInt()
        titleView.setTextColor(Color.WHITE)
        titleView.gravity = Gravity.CENTER
        titleView.isAllCaps = true
        titleView.setPadding(padH, padV, padH, padV)
        addView(
            titleView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
        )
        background = GradientDrawable().apply {
            setColor(themeAccentColor(context))
            cornerRadius = 28 * density
        }
        elevation = 6 * density
        isClickable = true
        isFocusable = true
    }

    private fun themeAccentColor(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) value.data else Color.DKGRAY
    }
}
