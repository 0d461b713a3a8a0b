/*
 * Holds one industry record with audit fields, description and order; unlike Fuletype,
 * lastmodifieddatetime is a non-null String.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Industry(
        val uuid: String,
        val createdondatetime: String,
        val createdbytype: Int,
        val createdbyid: Int,
        val id: Int,
        val lastmodifieddatetime: String,
        val description: String,
        val order: Int
)
