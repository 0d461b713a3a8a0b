// A stand-in for StyleableToast (com.muddzdev:styleabletoast), which the registries here do not
// serve. Its Builder shows an android.widget.Toast whose view is a TextView with the given text,
// text colour, rounded background colour and start icon.
package com.muddzdev.styleabletoastlibrary

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

class StyleableToast {

    class Builder(private val context: Context) {
        private var text: CharSequence = ""
        private var textColor: Int = Color.WHITE
        private var backgroundColor: Int = Color.DKGRAY
        private var iconStart: Int = 0
        private var length: Int = Toast.LENGTH_SHORT

        fun text(text: CharSequence) = apply { this.text = text }

        fun textColor(color: Int) = apply { textColor = color }

        fun backgroundColor(color: Int) = apply { backgroundColor = color }

        /** A drawable resource shown before the text; 0 for none. */
        fun iconStart(iconRes: Int) = apply { iconStart = iconRes }

        /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
        fun length(duration: Int) = apply { length = duration }

        @Suppress("DEPRECATION")
        fun show(): Toast {
            val density = context.resources.displayMetrics.density
            val padH = (16 * density).toInt()
            val padV = (10 * density).toInt()

            val shape = GradientDrawable()
            shape.setColor(backgroundColor)
            shape.cornerRadius = 24 * density

            val label = TextView(context)
            label.text = text
            label.setTextColor(textColor)
            label.gravity = Gravity.CENTER_VERTICAL
            label.compoundDrawablePadding = (8 * density).toInt()
            label.setPadding(padH, padV, padH, padV)
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(iconStart, 0, 0, 0)
            label.background = shape

            // A toast with a custom view; the platform shows such toasts while the app is in front.
            val toast = Toast(context)
            toast.duration = length
            toast.view = label
            toast.show()
            return toast
        }
    }
}
