/*
 * Mutable filter criteria for parts due in. Dates default to zero and text fields to empty
 * strings, and the data class provides value equality and copy().
 */
package warehouse.commusoft.com.commusoftwarehouse.models

data class PartDueinFilter(var fromdate: Long =0 ,
                           var todate: Long =0 ,
                           var fromdatevalue :String ="",
                           var todatevalu :String ="",
                           var partname :String="",
                           var suppliername :String= "",
                           var partnumber :String = "",
                           var ponumber :String="")
