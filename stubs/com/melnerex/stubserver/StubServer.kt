// Stand-in for the app's three backends, which can't be had: the account and reward API (prinotix.client),
// the news API (news.client) and the short-video API (com.melnerex.client2). One HTTP server on 127.0.0.1
// serves them under /prinotix, /news and /client2/; it speaks their wire format (BaseReq envelope in,
// BaseRsp/BasePageRsp or bare JSON out, DES-encrypted hex bodies when the client encrypts, a Sign header
// otherwise) and answers from in-memory state and the seed file beside it (seed.json); the offer walls' list
// APIs are served beside them under /xianwan and /duoyou (OfferWallBackend), and the short-video SDK's
// content server (DraralioBackend) under /draralio.
package com.melnerex.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** A failed call: answered with this Code and Msg and IsSuccess false. */
class Fail(val code: String, msg: String) : RuntimeException(msg)

fun fail(code: String, msg: String): Nothing = throw Fail(code, msg)

/** One request: the envelope (BaseReq) and its business parameters (BusParam). */
class Call(val env: JsonObject) {
    val bus: JsonElement get() = env.get("BusParam") ?: JsonNull.INSTANCE
    private fun field(name: String): JsonElement? =
        (bus as? JsonObject)?.get(name)?.takeUnless { it.isJsonNull }
    fun str(name: String): String? = field(name)?.asString
    fun int(name: String, default: Int = 0): Int = field(name)?.asInt ?: default
    fun long(name: String, default: Long = 0): Long = field(name)?.asLong ?: default
    fun bool(name: String): Boolean = field(name)?.asBoolean ?: false
    fun envStr(name: String): String = env.get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""
}

/** One backend's wire format: DES key and sign salt (the client's own literals) and its routes. */
abstract class Backend(val desKey: String, private val signSalt: String) {
    abstract val routes: Map<String, (Call) -> Any?>

    /** The reply to a call that failed with [f]. */
    abstract fun failure(f: Fail): Any?

    fun decrypt(hex: String): String = String(des(Cipher.DECRYPT_MODE, hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()), Charsets.UTF_8)

    fun encrypt(text: String): String = des(Cipher.ENCRYPT_MODE, text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02X".format(it) }

    // Key bytes serve as key and CBC IV (DES/CBC/PKCS5Padding, hex text), as the clients' DESUtils does;
    // DES uses 8 bytes of each, so a longer key string counts by its first 8.
    private fun des(mode: Int, data: ByteArray): ByteArray {
        val key = desKey.toByteArray().copyOf(8)
        return Cipher.getInstance("DES/CBC/PKCS5Padding")
            .apply { init(mode, SecretKeySpec(key, "DES"), IvParameterSpec(key)) }.doFinal(data)
    }

    /** MD5 of the salt and the hour, as the clients make the Sign header; the last hour's sign still holds. */
    fun signOk(sign: String?): Boolean = sign != null && (0L..1L).any {
        md5(signSalt + SimpleDateFormat("yyyy-MM-dd HH").format(Date(System.currentTimeMillis() - it * 3_600_000))).equals(sign, true)
    }
}

fun md5(s: String): String = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

class StubServer private constructor(private val server: HttpServer, val seed: JsonObject) {
    val prinotix = PrinotixBackend(seed)
    val news = NewsBackend(seed)
    val client2 = Client2Backend(seed)
    val offerWalls = OfferWallBackend(seed)
    val draralio = DraralioBackend(seed)

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"
    /** The apiHost each client is pointed at (client2's ends in "/", as Retrofit wants of a base URL). */
    val prinotixHost: String get() = "$baseUrl/prinotix"
    val newsHost: String get() = "$baseUrl/news"
    val client2Host: String get() = "$baseUrl/client2/"
    /** The offer walls' list hosts (the xianwan.host and duoyou.host settings). */
    val xianWanHost: String get() = "$baseUrl/xianwan"
    val duoYouHost: String get() = "$baseUrl/duoyou"
    val draralioHost: String get() = "$baseUrl/draralio"

    private fun serve(prefix: String, backend: Backend) = server.createContext(prefix) { ex ->
        try {
            handle(ex, ex.requestURI.path.removePrefix(prefix).trimStart('/'), backend)
        } catch (e: Exception) {
            e.printStackTrace()
            reply(ex, 500, "text/plain", e.toString())
        } finally {
            ex.close()
        }
    }

    private fun handle(ex: HttpExchange, path: String, backend: Backend) {
        val route = backend.routes["/$path"] ?: backend.routes[path] ?: return reply(ex, 404, "text/plain", "no such path: $path")
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8).trim()
        // Encrypted bodies are hex text (text/plain); plain ones are JSON and carry a Sign header. Form
        // fields are never encrypted: there only the missing Sign header tells that the client encrypts.
        val form = type.startsWith("application/x-www-form-urlencoded")
        val encrypted = if (form) ex.requestHeaders.getFirst("Sign") == null
            else type.startsWith("text/plain") || (body.isNotEmpty() && body[0] != '{')
        val env: JsonObject = when {
            form -> JsonObject().apply {
                add("BusParam", JsonObject().apply {
                    body.split('&').filter { '=' in it }.forEach {
                        val (k, v) = it.split('=', limit = 2)
                        addProperty(k, URLDecoder.decode(v, "UTF-8"))
                    }
                })
            }
            encrypted -> JsonParser.parseString(backend.decrypt(body)).asJsonObject
            else -> JsonParser.parseString(body.ifEmpty { "{}" }).asJsonObject
        }
        val answer = try {
            if (!encrypted && !backend.signOk(ex.requestHeaders.getFirst("Sign"))) fail("SignError", "签名错误")
            synchronized(this) { route(Call(env)) }
        } catch (f: Fail) {
            backend.failure(f)
        }
        val json = gson.toJson(answer)
        if (encrypted) reply(ex, 200, "text/plain; charset=UTF-8", backend.encrypt(json))
        else reply(ex, 200, "application/json; charset=UTF-8", json)
    }

    private fun reply(ex: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    fun stop() = server.stop(0)

    companion object {
        val gson = GsonBuilder().serializeNulls().create()

        /** The clock every rule reads (days for sign-in, box intervals); tests may move it. */
        @JvmStatic
        var now: () -> LocalDateTime = { LocalDateTime.now() }

        fun time(t: LocalDateTime = now()): String = t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

        /**
         * seed.json from the class path (the build puts it there); "{base}" in it becomes [base], so its
         * links point at this server.
         */
        fun loadSeed(base: String): JsonObject {
            val text = StubServer::class.java.getResourceAsStream("seed.json")?.use { it.readBytes().toString(Charsets.UTF_8) }
                ?: error("seed.json not found")
            return JsonParser.parseString(text.replace("{base}", base)).asJsonObject
        }

        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val server = StubServer(http, loadSeed("http://127.0.0.1:${http.address.port}"))
            server.serve("/prinotix", server.prinotix)
            server.serve("/news", server.news)
            server.serve("/client2", server.client2)
            listOf("/xianwan", "/duoyou").forEach { serveQueries(http, it, server.offerWalls.routes) }
            serveQueries(http, "/draralio", server.draralio.routes)
            server.server.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: System.getProperty("stub.server.port")?.toInt() ?: 18080
            val s = start(port)
            println("stub server: prinotix ${s.prinotixHost}  news ${s.newsHost}  client2 ${s.client2Host}")
            Thread.currentThread().join()
        }
    }
}

/**
 * Serves the GET requests under [prefix] of [http]: the route for the request's path (repeated slashes
 * taken as one) gets its query parameters, and its answer goes out as JSON.
 */
fun serveQueries(http: HttpServer, prefix: String, routes: Map<String, (Map<String, String>) -> Any>) {
    http.createContext(prefix) { ex ->
        try {
            val route = routes[ex.requestURI.path.replace(Regex("/+"), "/")]
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val bytes = (if (route == null) "no such path: ${ex.requestURI.path}" else StubServer.gson.toJson(route(query))).toByteArray(Charsets.UTF_8)
            ex.responseHeaders.set("Content-Type", if (route == null) "text/plain" else "application/json; charset=UTF-8")
            ex.sendResponseHeaders(if (route == null) 404 else 200, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }
}

/** A JSON value of a seed entry as a Kotlin value. */
fun JsonObject.s(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""
fun JsonObject.i(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0
fun JsonObject.l(name: String): Long = get(name)?.takeUnless { it.isJsonNull }?.asLong ?: 0
fun JsonObject.d(name: String): Double = get(name)?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
fun JsonObject.arr(name: String): List<JsonObject> = getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()
fun JsonObject.strs(name: String): List<String> = getAsJsonArray(name)?.map { it.asString } ?: emptyList()

/** An object with [pairs], copying [base]'s fields first. */
fun obj(base: JsonObject? = null, vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().also { o ->
    base?.entrySet()?.forEach { (k, v) -> o.add(k, v) }
    pairs.forEach { (k, v) -> o.add(k, if (v is JsonElement) v else StubServer.gson.toJsonTree(v)) }
}

fun prim(v: String) = JsonPrimitive(v)
