package warehouse.commusoft.com.commusoftwarehouse

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets a field hold only a number with at most digitsBefore digits before the decimal point and
 * digitsAfter after it. An edit that would break that is dropped.
 */
class NumberInputFilter(digitsBefore: Int, digitsAfter: Int) : InputFilter {
    private val number = Regex("\\d{0,$digitsBefore}(\\.\\d{0,$digitsAfter})?")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        return if (number.matches(result)) null else ""
    }
}
