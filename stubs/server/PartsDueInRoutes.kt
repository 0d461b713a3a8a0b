package stubs.server

import com.google.gson.JsonObject

/**
 * The parts on order (data key `partsduein`, each due `deliveryday` days from today): list by
 * delivery window, mark as available.
 */
val partsDueInRoutes: Map<String, Handler> = mapOf(
    "mob_partsdueins" to handler { call ->
        val window = call.body.getAsJsonObject("filter")?.getAsJsonObject("date")
        val from = window?.get("startDate")?.asString ?: ""
        val to = window?.get("endDate")?.asString ?: "9999-12-31"
        ok("partsduein" to partsDueIn().filter { it["deliverydate"].asString in from..to }
            .groupBy { it["deliverydate"].asString }.toSortedMap()
            .map { (date, parts) -> mapOf("date" to date, "parts" to parts) })
    },
    "mob_stocks_markasavailables" to handler { call ->
        val locations = client(call.session!!.clientId)!!.getAsJsonArray("stocklocations").map { it.asJsonObject["id"].asInt }
        val details = call.body.getAsJsonArray("partDetails").map { it.asJsonObject }
        val found = details.map { detail ->
            array("partsduein").map { it.asJsonObject }.firstOrNull {
                it["podetailid"].asInt == detail["podetailId"]?.asInt && it["settingspartid"].asInt == detail["partId"]?.asInt
            }
        }
        val failed = details.zip(found).mapNotNull { (detail, part) ->
            val delivered = detail["quantityDelivered"].asDouble
            when {
                part == null -> checkInError(detail, 12, "Unknown purchase order detail ${detail["podetailId"]}")
                delivered > part["quantity"].asDouble ->
                    checkInError(detail, 16, "Only ${part["quantity"].asString} of ${part["partname"].asString} are due")
                detail.getAsJsonArray("allocationValues").any { it.asJsonObject["locationId"]?.asInt !in locations } ->
                    checkInError(detail, 17, "Unknown stock location")
                else -> null
            }
        }
        if (failed.isNotEmpty()) return@handler Reply(400, gson.toJsonTree(mapOf("error" to failed)))
        details.zip(found).forEach { (detail, part) ->
            val left = part!!["quantity"].asDouble - detail["quantityDelivered"].asDouble
            if (left <= 0) array("partsduein").remove(part)
            else part.addProperty("quantity", if (left % 1 == 0.0) left.toInt().toString() else left.toString())
        }
        ok("status" to "success")
    }
)

/** The parts on order as the app's Part: the day offset turned into its deliverydate. */
fun WarehouseServer.partsDueIn(): List<JsonObject> = array("partsduein").map { stored ->
    stored.asJsonObject.deepCopy().apply { addProperty("deliverydate", WarehouseServer.day(remove("deliveryday").asInt)) }
}

/** One entry of the error list handlePartsCheckInError reads. */
private fun checkInError(detail: JsonObject, code: Int, message: String) =
    mapOf("error_code" to code, "error_msg" to message, "parts_failed" to mapOf("poDetailID" to detail["podetailId"]?.asInt))
