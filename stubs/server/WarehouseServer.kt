/*
 * Stand-in for the warehouse web service that the app calls, which can't be had here: an HTTPS
 * server on this machine that answers the app's endpoints with the JSON shapes of its
 * api_requests/api_responses classes. It starts from data.json beside it and keeps its state in
 * memory, so what one call changes the next call sees. getToken issues a token for a known client,
 * user and password; every other call needs a valid `token` query parameter. It offers TLS 1.2
 * with a key from the keystore the build makes (target/stub-server.p12), as the app's client asks.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** One request: the path after api/v1/ split at '/', its query, its JSON body and its session. */
class Call(val path: List<String>, val query: Map<String, String>, val body: JsonObject, val session: Session?)

/** Who a token was issued to. */
class Session(val clientId: String, val user: JsonObject)

class Reply(val status: Int, val body: JsonElement)

typealias Handler = WarehouseServer.(Call) -> Reply

fun handler(block: Handler): Handler = block

class WarehouseServer(port: Int, keystore: File, password: String) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    val data: JsonObject = WarehouseServer::class.java.getResourceAsStream("/stubs/server/data.json")!!
        .use { JsonParser().parse(InputStreamReader(it, Charsets.UTF_8)).asJsonObject }
    private val sessions = mutableMapOf<String, Session>()
    /** The endpoint of every request answered, in order. */
    val received: MutableList<String> = CopyOnWriteArrayList()
    private val routes: Map<String, Handler> =
        accountRoutes + partsDueInRoutes + partRoutes + partsDueOutRoutes + pickListRoutes
    private val server = HttpsServer.create(InetSocketAddress("localhost", port), 0)

    init {
        val keys = KeyStore.getInstance("PKCS12").apply { keystore.inputStream().use { load(it, password.toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keys, password.toCharArray()) }.keyManagers
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLSv1.2").apply { init(keyManagers, null, null) })
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    fun newSession(clientId: String, user: JsonObject): String =
        UUID.randomUUID().toString().also { sessions[it] = Session(clientId, user) }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.substringAfter("/api/v1/").trim('/').split('/')
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val text = exchange.requestBody.reader(Charsets.UTF_8).readText()
        val body = if (text.isBlank()) JsonObject() else JsonParser().parse(text).asJsonObject
        val route = routes.keys.firstOrNull { matches(it, path) }
        received.add(path.joinToString("/"))
        val session = sessions[query["token"]]
        val reply = when {
            route == null -> error(404, 0, "Unknown endpoint ${path.joinToString("/")}")
            route != "getToken" && session == null -> error(401, 1, "Session expired. Please login again.")
            else -> routes.getValue(route)(this, Call(path, query, body, session))
        }
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** A route is the path with `{}` where an id goes, e.g. categories/{}/subcategories. */
    private fun matches(route: String, path: List<String>): Boolean {
        val parts = route.split('/')
        return parts.size == path.size && parts.indices.all { parts[it] == "{}" || parts[it] == path[it] }
    }

    fun ok(body: JsonElement): Reply = Reply(200, body)

    fun ok(vararg fields: Pair<String, Any?>): Reply = Reply(200, gson.toJsonTree(mapOf(*fields)))

    /** The error shape handleErrorAPIResponseMSG reads: {"error": {"error_code", "error_msg"}}. */
    fun error(status: Int, code: Int, message: String): Reply =
        Reply(status, gson.toJsonTree(mapOf("error" to mapOf("error_code" to code, "error_msg" to message))))

    fun array(name: String): JsonArray = data.getAsJsonArray(name)

    companion object {
        /** The data file gives dates as days from today; this turns an offset into yyyy-MM-dd. */
        fun day(offset: Int): String =
            SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DATE, offset) }.time)
    }
}
