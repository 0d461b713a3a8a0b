/*
 * Wraps the access entries a reply lists under key access.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class UserAccessResponse(
    val access: List<Acces>
)
