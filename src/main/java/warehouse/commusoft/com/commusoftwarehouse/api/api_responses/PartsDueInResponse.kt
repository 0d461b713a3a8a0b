/*
 * Lists due-in parts grouped by a date string; both the outer list and each group's parts may be
 * null.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class PartsDueInResponse(
        val partsduein: ArrayList<Partsduein>?
)
{
        /**
         * Only date has a default, so parts must always be passed explicitly.
         */
        data class Partsduein(
                var date: String? = "",
                var parts: ArrayList<Part>?
        )
}
