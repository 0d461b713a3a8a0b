/*
 * Listing compares yyyy-MM-dd date strings against startDate and endDate, which default to "" and
 * 9999-12-31, and groups the matches by date in ascending order. Marking as available checks every
 * detail first and changes nothing if any detail fails. It then subtracts each delivered quantity
 * and drops entries that reach zero. An unknown barcode still gives 200, with the error inside the
 * body, and linking a barcode replaces any earlier link for that barcode.
 */
package stubs.server

import com.google.gson.JsonObject

/**
 * The parts on order (data key `partsduein`, each due `deliveryday` days from today) and the
 * barcodes linked to catalogue parts (`barcodes`): list by delivery window, mark as available,
 * look up by barcode, link a barcode to a part.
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
        val locations = stockLocations(call).map { it.asJsonObject["id"].asInt }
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
    },
    "mob_on_order_partsfrombarcode" to handler { call ->
        val barcode = call.query["q"] ?: ""
        val link = array("barcodes").map { it.asJsonObject }.firstOrNull { it["barcode"].asString == barcode }
        if (link == null) ok("error" to mapOf("error_code" to 25, "error_msg" to "Unknown barcode $barcode"), "result" to null)
        else ok("result" to listOf(mapOf("barcode" to barcode,
            "parts" to partsDueIn().filter { it["settingspartid"].asString == link["id"].asString })))
    },
    "mob_createpartwithbarcodes" to handler { call ->
        val barcode = call.body["barcode"]?.takeIf { !it.isJsonNull }?.asString ?: ""
        val part = cataloguePart(call.body["id"]?.asString)
        when {
            barcode.isBlank() -> error(400, 25, "")
            part == null -> error(400, 14, "")
            else -> {
                array("barcodes").removeAll { it.asJsonObject["barcode"].asString == barcode }
                array("barcodes").add(gson.toJsonTree(mapOf("barcode" to barcode, "id" to part["id"].asString)))
                ok("status" to "success", "uuid" to part["uuid"].asString)
            }
        }
    }
)

/** The parts on order as the app's Part: the day offset turned into its deliverydate. */
fun WarehouseServer.partsDueIn(): List<JsonObject> = array("partsduein").map { stored ->
    stored.asJsonObject.deepCopy().apply { addProperty("deliverydate", WarehouseServer.day(remove("deliveryday").asInt)) }
}

/** One entry of the error list handlePartsCheckInError reads. */
private fun checkInError(detail: JsonObject, code: Int, message: String) =
    mapOf("error_code" to code, "error_msg" to message, "parts_failed" to mapOf("poDetailID" to detail["podetailId"]?.asInt))
