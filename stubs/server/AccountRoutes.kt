/*
 * Answers sign-in from the in-memory accounts and clients: an unknown client gives a 400 error
 * with code 2, while a wrong username or password still gives 200 with errorId 1. The other routes
 * read the client or session the token was issued to, and an empty stocklocationtype returns every
 * location.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Sign-in, the module check, the user's feature access and the client's stock locations. */
val accountRoutes: Map<String, Handler> = mapOf(
    "getToken" to handler { call ->
        val clientId = call.body["clientId"]?.asString
        val account = array("accounts").map { it.asJsonObject }.firstOrNull {
            it["clientId"].asString == clientId && it["username"].asString == call.body["username"]?.asString
        }
        when {
            client(clientId) == null -> error(400, 2, "")
            account == null || account["password"].asString != call.body["password"]?.asString ->
                ok("errorId" to 1, "token" to null, "message" to "Incorrect username or password")
            else -> ok("errorId" to null, "token" to newSession(clientId!!, account), "message" to null)
        }
    },
    "mob_checkmodulestatuses" to handler { call ->
        val modules = client(call.body["clientID"]?.asString)?.getAsJsonArray("modules")
        ok("enabled" to (modules?.any { it.asInt == call.body["moduleID"]?.asInt } == true))
    },
    "useraccessforwarehousefeatures" to handler { call ->
        ok("access" to call.session!!.user["access"])
    },
    "mob_stocklocations" to handler { call ->
        val type = call.query["stocklocationtype"] ?: ""
        ok("stocklocations" to stockLocations(call)
            .filter { type.isEmpty() || it.asJsonObject["type"].asString == type })
    }
)

fun WarehouseServer.client(clientId: String?): JsonObject? =
    array("clients").map { it.asJsonObject }.firstOrNull { it["clientId"].asString == clientId }

/** The stock locations of the client the call's token was issued to. */
fun WarehouseServer.stockLocations(call: Call): JsonArray = client(call.session!!.clientId)!!.getAsJsonArray("stocklocations")
