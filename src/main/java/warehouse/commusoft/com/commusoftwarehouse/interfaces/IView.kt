/*
 * Shared hooks for messages, errors whose text may be null, and empty results.
 */
package warehouse.commusoft.com.commusoftwarehouse.interfaces

interface IView {
    fun showMessage(message: String)
    fun error(message: String?)
    fun showNoData()
}
