/*
 * Serves the part catalogue and the settings lists from the in-memory data. Search matches the
 * description case-insensitively, and a part id not in the catalogue gives a 400 error with code
 * 14. A new part gets an id one above the catalogue's highest and its vat from the tax record
 * whose tax_item_id matches taxItemId. It is appended to the catalogue, so later searches and
 * lookups return it. Child lists are filtered by the parent id taken from the path.
 */
package stubs.server

import com.google.gson.JsonObject

/**
 * The part catalogue: search by description, a part's details, a new part; and the settings lists
 * the new-part form offers (industries, categories and their subcategories, appliance groups and
 * their types, makes and their models, fuel types, tax records).
 */
val partRoutes: Map<String, Handler> = mapOf(
    "mob_get_all_parts" to handler { call ->
        val text = call.query["q"] ?: ""
        ok("parts" to array("partcatalogue").filter { it.asJsonObject["description"].asString.contains(text, ignoreCase = true) })
    },
    "partsandprices/{}" to handler { call ->
        val part = cataloguePart(call.path[1])
        if (part == null) error(400, 14, "") else ok("partsandprices" to listOf(part))
    },
    "intlpartsandprices" to handler { call ->
        val sent = call.body["partsandprices"].asJsonObject
        val tax = array("taxrecords").first { it.asJsonObject["tax_item_id"] == sent["taxItemId"] }.asJsonObject
        val part = gson.toJsonTree(mapOf(
            "id" to array("partcatalogue").maxOf { it.asJsonObject["id"].asInt } + 1, "uuid" to sent["uuid"],
            "description" to sent["description"], "parttype" to sent["parttype"],
            "manufacturepartnumber" to sent["manufacturepartnumber"], "price" to sent["price"], "markup" to sent["markup"],
            "vat" to tax["total_tax"].asDouble, "installtime" to sent["installtime"],
            "settings_industryid" to array("industries").firstOrNull { it.asJsonObject["id"] == sent["settingsIndustryid"] },
            "settings_subcategoryid" to sent["settingsSubcategoryid"], "purchaseOrders" to ""))
        array("partcatalogue").add(part)
        ok("partsandprices" to listOf(part))
    },
    "industries" to handler { ok("industries" to array("industries")) },
    "categories" to handler { ok("categories" to array("categories")) },
    "categories/{}/subcategories" to handler { call ->
        ok("subcategory" to children("subcategories", "settings_categoriesid", call.path[1]))
    },
    "appliancegroups" to handler { ok("appliancegroups" to array("appliancegroups")) },
    "appliancegroups/{}/appliancetypes" to handler { call ->
        ok("appliancetypes" to children("appliancetypes", "settings_appliancegroupsid", call.path[1]))
    },
    "appliancemakes" to handler { ok("appliancemake" to array("appliancemakes")) },
    "appliancemakes/{}/appliancemodels" to handler { call ->
        ok("appliancemodel" to children("appliancemodels", "settings_makesid", call.path[1]))
    },
    "fueltypes" to handler { ok("fuletypes" to array("fueltypes")) },
    "settingstaxrecords" to handler { ok("tax_records" to array("taxrecords")) }
)

fun WarehouseServer.cataloguePart(id: String?): JsonObject? =
    array("partcatalogue").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }

/** The entries of a settings list whose parent id field holds the id in the path. */
fun WarehouseServer.children(name: String, parentField: String, parentId: String) =
    array(name).filter { it.asJsonObject[parentField].asString == parentId }
