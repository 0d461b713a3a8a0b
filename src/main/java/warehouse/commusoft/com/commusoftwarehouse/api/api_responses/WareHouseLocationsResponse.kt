/*
 * Models a stock-locations response as a list of location records; every field is nullable and
 * defaults to blank, zero or an empty list.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class WareHouseLocationsResponse (
  val stocklocations: List<Stocklocation>? = emptyList()
) {
  data class Stocklocation (
    val uuid: String? = "",
    val createdondatetime: String? = "",
    val createdbytype: Int? = 0,
    val createdbyid: Int? = 0,
    val id: Int? = 0,
    val lastmodifieddatetime: String? = "",
    val clientsbranchid: Int? = 0,
    val description: String? = "",
    val order: Int? = 0
  )
}
