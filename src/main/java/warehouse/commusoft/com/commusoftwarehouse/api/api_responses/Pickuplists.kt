/*
 * Holds one pickup list with its status, stock location and parts; only parts is a var, so it can
 * be replaced after construction.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Pickuplists(
    val pickupListID:Int,
    val pickupListUUID:String,
    val pickupListDescriptionText:String,
    val pickupListStatus:String
    ,val pickListStockLocation:Int,
    var parts:List<PicklistPart>
)
