/*
 * Holds one feature's delete, read, update and write flags, keyed by featureId.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Acces(
    val deleteaccess: Boolean,
    val featureId: Int,
    val readaccess: Boolean,
    val updateaccess: Boolean,
    val writeaccess: Boolean
)
