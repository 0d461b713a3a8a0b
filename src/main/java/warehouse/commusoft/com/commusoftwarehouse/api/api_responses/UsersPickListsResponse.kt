/*
 * Users reply where each field is nullable and given a default value.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class UsersPickListsResponse(
    val users: List<User?>? = listOf()
) {
    /**
     * Nested, so it is a different type from any User outside this class.
     */
    data class User(
        val userID: Int? = 0,
        val userName: String? = "",
        val pickuplists: List<Any?>? = listOf()
    )
}
