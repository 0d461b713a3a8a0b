// A stand-in for MaterialSpinner (com.github.ganfra:material-spinner), whose published build is
// made on the pre-AndroidX support library. It is an AppCompatSpinner with a hint row at position
// 0 meaning "nothing chosen": the adapter set on it is shown from position 1 on, so selectedItem
// is the caller's item (null on the hint) and setSelection(index + 1) picks the item at index. The listener set with
// onItemSelectedListener is told the caller's index (position - 1), so the hint row reports -1.
// `error` shows a message in the hint row, in red, until a real item is chosen.
package fr.ganfra.materialspinner

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner

class MaterialSpinner(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs) {

    /** The text of the hint row. */
    private val hint: CharSequence = "Select"

    /** Shown in the hint row in red; null for none. Cleared when a real item is chosen. */
    @set:JvmName("setErrorText")
    var error: CharSequence? = null
        set(value) {
            field = value
            (adapter as? HintAdapter)?.notifyDataSetChanged()
        }

    /** The same as assigning [error]. */
    fun setError(message: CharSequence?) {
        error = message
    }

    override fun setAdapter(adapter: SpinnerAdapter?) {
        (getAdapter() as? HintAdapter)?.release()
        super.setAdapter(if (adapter == null) null else HintAdapter(adapter))
    }

    override fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        if (listener == null) {
            super.setOnItemSelectedListener(null)
            return
        }
        super.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (position > 0 && error != null) error = null
                listener.onItemSelected(parent, view, position - 1, id)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                listener.onNothingSelected(parent)
            }
        })
    }

    override fun setSelection(position: Int) {
        if (position > 0 && error != null) error = null
        super.setSelection(position)
    }

    /** Puts the hint row in front of [inner]'s rows. Spinner allows one view type only. */
    private inner class HintAdapter(private val inner: SpinnerAdapter) : BaseAdapter() {

        private val forward = object : DataSetObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onInvalidated() = notifyDataSetInvalidated()
        }

        init {
            inner.registerDataSetObserver(forward)
        }

        fun release() = inner.unregisterDataSetObserver(forward)

        override fun getCount(): Int = inner.count + 1

        override fun getItem(position: Int): Any? =
            if (position == 0) null else inner.getItem(position - 1)

        override fun getItemId(position: Int): Long =
            if (position == 0) -1L else inner.getItemId(position - 1)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            if (position == 0) hintView(parent, android.R.layout.simple_spinner_item, error)
            else inner.getView(position - 1, reusable(convertView), parent)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            if (position == 0) hintView(parent, android.R.layout.simple_spinner_dropdown_item, null)
            else inner.getDropDownView(position - 1, reusable(convertView), parent)

        /** A row made for the hint is not handed to the inner adapter. */
        private fun reusable(convertView: View?): View? =
            if (convertView != null && convertView.tag === HINT_ROW) null else convertView

        private fun hintView(parent: ViewGroup, layout: Int, errorText: CharSequence?): View {
            val row = LayoutInflater.from(parent.context).inflate(layout, parent, false) as TextView
            row.tag = HINT_ROW
            if (errorText != null) {
                row.text = errorText
                row.setTextColor(ERROR_COLOR)
            } else {
                row.text = hint
                row.setTextColor(Color.GRAY)
            }
            return row
        }
    }

    private companion object {
        val HINT_ROW = Any()
        val ERROR_COLOR = Color.rgb(0xD3, 0x2F, 0x2F)
    }
}
