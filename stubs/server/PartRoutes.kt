package stubs.server

/** The part catalogue: search by description. */
val partRoutes: Map<String, Handler> = mapOf(
    "mob_get_all_parts" to handler { call ->
        val text = call.query["q"] ?: ""
        ok("parts" to array("partcatalogue").filter { it.asJsonObject["description"].asString.contains(text, ignoreCase = true) })
    }
)
