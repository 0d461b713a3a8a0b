/*
 * Lists a location's parts due out, which gives a 400 error with code 17 unless the location
 * belongs to the caller's client, grouped by day offset and then engineer, both sorted. Adding
 * parts runs only after every check passes, copying each matched part into the pick list and
 * removing it from the parts due out.
 */
package stubs.server

import com.google.gson.JsonObject

/** Parts due out from a stock location, by date and engineer; adding them to an engineer's pick list. */
val partsDueOutRoutes: Map<String, Handler> = mapOf(
    "mob_get_partsdueouts" to handler { call ->
        val location = call.body["stockLocationID"]?.takeIf { !it.isJsonNull }?.asInt
        if (stockLocations(call).none { it.asJsonObject["id"].asInt == location }) {
            return@handler error(400, 17, "")
        }
        val parts = partsDueOut().filter { it["stocklocationid"].asInt == location }
        ok("partsdueout" to parts.groupBy { it["day"].asInt }.toSortedMap().map { (day, ofDay) ->
            mapOf("date" to WarehouseServer.day(day), "engineer" to ofDay.groupBy { it["engineerID"].asInt }.toSortedMap().map { (id, ofEngineer) ->
                val user = array("users").map { it.asJsonObject }.first { it["id"].asInt == id }
                mapOf("engineerID" to id, "engineerName" to fullName(user),
                    "parts" to ofEngineer.map { it["part"] })
            })
        })
    },
    "mob_addparttopicklists" to handler { call ->
        val pickList = pickList(call.body["pickuplistUUID"]?.takeIf { !it.isJsonNull }?.asString)
        val added = call.body.getAsJsonArray("parts")?.map { sent ->
            partsDueOut().firstOrNull { it["part"].asJsonObject["fulfillmentid"] == sent.asJsonObject["fulfillmentid"] }
        } ?: listOf()
        when {
            pickList == null -> error(400, 9, "")
            pickList["pickupListStatus"].asString == "Closed" -> error(400, 10, "")
            added.isEmpty() || added.any { it == null } -> error(400, 8, "")
            else -> ok("status" to "success").also {
                added.forEach { dueOut ->
                    val part = dueOut!!["part"].asJsonObject
                    pickList.getAsJsonArray("parts").add(gson.toJsonTree(mapOf(
                        "partname" to part["partname"].asString, "jobfulfilledpartid" to part["fulfillmentid"].asString,
                        "settingspartid" to part["settingspartid"].asString, "partnumber" to part["partnumber"].asString,
                        "quantity" to part["quantity"].asString, "unitcost" to part["partprice"].asString,
                        "partcreateddate" to WarehouseServer.day(0))))
                    array("partsdueout").remove(dueOut)
                }
            }
        }
    }
)

fun WarehouseServer.partsDueOut(): List<JsonObject> = array("partsdueout").map { it.asJsonObject }
