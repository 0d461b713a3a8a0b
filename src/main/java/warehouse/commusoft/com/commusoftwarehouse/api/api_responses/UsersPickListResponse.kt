/*
 * Wraps Users entries, each with its pickuplists, under key users.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class UsersPickListResponse(
    val users:List<Users>
)
