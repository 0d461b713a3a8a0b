/*
 * Mutable filter criteria for parts due out, defaulting to zero and empty values. The Int field
 * engineerNamePosition is stored next to engineerName.
 */
package warehouse.commusoft.com.commusoftwarehouse.models

data class PartsDueoutFilter(var fromdate: Long =0 ,
                             var todate: Long =0,
                             var partname :String="",
                             var engineerName :String="",
                             var supplierName :String="",
                             var partnumber :String="",
                             var ponumber: String="",
                             var engineerNamePosition : Int=0)
