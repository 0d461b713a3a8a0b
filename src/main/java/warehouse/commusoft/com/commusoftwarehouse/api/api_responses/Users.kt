/*
 * A user's id, name and a nullable list of pickuplists.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Users(
    val userID: Int,
    val userName: String,
    val pickuplists: List<Pickuplists>?
)
