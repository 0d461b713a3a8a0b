/*
 * Plain class holding one poDetailID; it is not a data class, so equality is by reference.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

class PartsFailed(
        val poDetailID: Int
)
