/*
 * Bundles five lists of appliance records (groups, types, makes, models and fuletypes) in one
 * response object.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class ApplianceResponse(
    val appliancegroups: List<Appliancegroup>,
    val appliancetypes: List<Appliancetype>,
    val appliancemake: List<Appliancemake>,
    val appliancemodel: List<Appliancemodel>,
    val fuletypes: List<Fuletype>
)
