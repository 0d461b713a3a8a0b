/*
 * Wraps the User entries a reply lists under key users.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class UsersListResponse(
    val users: List<User>
)
