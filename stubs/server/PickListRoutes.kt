/*
 * Pages users ten at a time, starting at page 1, and nests each user's pick lists, optionally
 * limited to one stock location. A new list gets an id one above the highest, or 1 when there are
 * none, a random UUID and the status Open. Closed lists refuse deletion and part removal with a
 * 400 error, code 10. Part removal finds every sent part before removing any.
 */
package stubs.server

import com.google.gson.JsonObject
import java.util.UUID

/** Users, ten a page, and the pick lists of a stock location's users: list, create, delete, remove parts. */
val pickListRoutes: Map<String, Handler> = mapOf(
    "users" to handler { call ->
        val page = call.query["page"]?.toIntOrNull() ?: 1
        ok("users" to array("users").drop((page - 1) * 10).take(10))
    },
    "mob_users_picklists" to handler { call ->
        val location = call.query["pickListLocation"]?.toIntOrNull()
        ok("users" to array("users").map { it.asJsonObject }
            .filter { location == null || it["stocklocationid"].asInt == location }
            .map { user ->
                mapOf("userID" to user["id"].asInt, "userName" to fullName(user),
                    "pickuplists" to pickLists().filter { it["engineerID"] == user["id"] })
            })
    },
    "mob_createuserpicklists" to handler { call ->
        val engineer = call.body["engineerID"]?.takeIf { !it.isJsonNull }?.asInt
        when {
            array("users").none { it.asJsonObject["id"].asInt == engineer } -> error(400, 4, "")
            call.body["descriptionText"]?.asString.isNullOrBlank() -> error(400, 5, "")
            else -> {
                val uuid = UUID.randomUUID().toString()
                array("picklists").add(gson.toJsonTree(mapOf(
                    "pickupListID" to (pickLists().maxOfOrNull { it["pickupListID"].asInt } ?: 0) + 1,
                    "pickupListUUID" to uuid, "pickupListDescriptionText" to call.body["descriptionText"].asString,
                    "pickupListStatus" to "Open", "pickListStockLocation" to call.body["source_location_id"]?.asInt,
                    "engineerID" to engineer, "parts" to listOf<Any>())))
                ok("uuid" to uuid)
            }
        }
    },
    "mob_deleteuserpicklists" to handler { call ->
        val pickList = pickList(call.body["pickuplistUUID"]?.asString)
        when {
            pickList == null -> error(400, 9, "")
            pickList["pickupListStatus"].asString == "Closed" -> error(400, 10, "Pick list ${pickList["pickupListDescriptionText"].asString} is closed")
            else -> ok().also { array("picklists").remove(pickList) }
        }
    },
    "mob_deletepartfrompicklists" to handler { call ->
        val pickList = pickList(call.body["pickuplistUUID"]?.asString)
        val parts = pickList?.getAsJsonArray("parts")
        val removed = call.body.getAsJsonArray("parts").map { it.asJsonObject }.map { sent ->
            parts?.firstOrNull { it.asJsonObject["jobfulfilledpartid"].asString == sent["fulfillmentid"]?.asString &&
                it.asJsonObject["settingspartid"].asString == sent["settingspartid"]?.asString }
        }
        when {
            pickList == null -> error(400, 9, "")
            pickList["pickupListStatus"].asString == "Closed" -> error(400, 10, "Pick list ${pickList["pickupListDescriptionText"].asString} is closed")
            removed.any { it == null } -> error(400, 8, "")
            else -> ok().also { removed.forEach { parts!!.remove(it) } }
        }
    }
)

fun fullName(user: JsonObject) = "${user["name"].asString} ${user["surname"].asString}"

fun WarehouseServer.pickLists(): List<JsonObject> = array("picklists").map { it.asJsonObject }

fun WarehouseServer.pickList(uuid: String?): JsonObject? = pickLists().firstOrNull { it["pickupListUUID"].asString == uuid }
