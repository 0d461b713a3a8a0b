/*
 * Flattens one part from the due-out API response into a row with its date, engineer ID and
 * optional engineer name.
 */
package warehouse.commusoft.com.commusoftwarehouse.models.roomdb

import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueOutResponse

data class PartsDueOut(
    val date: String?,
    var engineerID: Int,
    var engineerName: String? = null,
    var part: PartsDueOutResponse.Partsdueout.Engineer.Part
)
