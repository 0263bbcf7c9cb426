// Stand-in for the account server: an in-memory HTTP server on 127.0.0.1 (JDK HttpServer) answering the endpoints of the app's Retrofit services.
package com.calberio.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Holds users, tokens, phone codes, documents and loyalty accounts, and computes every answer from them.
 * Errors: 400 {"type": ...}, 401 disabled user or no valid token, 403 user not confirmed, 404 unknown user.
 */
class AccountServer {
    class User(
        var email: String, var password: String,
        var firstName: String? = null, var lastName: String? = null, var phone: String? = null,
        var disabled: Boolean = false, var confirmed: Boolean = true, var points: Int = 0,
    ) {
        val id = UUID.randomUUID().toString()
        var birthdate: String? = null
        var picture: String? = null
        var address: JsonObject? = null
        var acceptSmokers = false
        var smsNotification = false
        var emailNotification = false
        var ibanId: String? = null
        var iban: String? = null
        val proofs = mutableMapOf<String, String>()
    }

    private class Answer(val code: Int, val body: Any?) : Exception()

    private val gson = Gson()
    private lateinit var server: HttpServer
    lateinit var address: String
    val users = mutableMapOf<String, User>()
    private val tokens = mutableMapOf<String, User>()
    private val authCodes = mutableMapOf<String, String>()
    val sentCodes = mutableMapOf<String, String>()
    private val confirmedPhones = mutableSetOf<String>()
    val resetTokens = mutableMapOf<String, String>()
    private val externalAccounts = mutableMapOf<String, Pair<String, String>>()

    fun addUser(user: User) = user.also { users[it.email] = it }

    /** What the identity provider's page would hand the app after the user signs in there. */
    fun issueAuthCode(email: String) = UUID.randomUUID().toString().also { authCodes[it] = email }

    /** Starts on a free port and gives the address for the setting KEY_ADDRESS_IP_CUSTOM_2. */
    fun start(): String {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { handle(it) }
        server.start()
        address = "http://127.0.0.1:${server.address.port}/"
        return address
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            val bytes = ex.requestBody.readBytes()
            val json = runCatching { gson.fromJson(String(bytes), JsonObject::class.java) }.getOrNull() ?: JsonObject()
            200 to route(ex, ex.requestMethod + " " + ex.requestURI.path, json, bytes)
        } catch (a: Answer) {
            a.code to a.body
        }
        val out = (if (body == null) "" else gson.toJson(body)).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, if (out.isEmpty()) -1 else out.size.toLong())
        ex.responseBody.use { it.write(out) }
    }

    private fun fail(code: Int, type: String? = null): Nothing = throw Answer(code, type?.let { mapOf("type" to it) })

    private fun JsonObject.str(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.need(name: String) = str(name) ?: fail(400, "MISSING_" + name.uppercase())

    private fun strong(password: String) = password.also { if (it.length < 8) fail(400, "PASSWORD_COMPLEXITY_ISSUE") }

    private fun tokenFor(user: User) = mapOf("accessToken" to UUID.randomUUID().toString().also { tokens[it] = user })

    private fun signedIn(ex: HttpExchange): User {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        return tokens[token] ?: fail(401, "INVALID_TOKEN")
    }

    private fun check(user: User?, password: String): User {
        user ?: fail(404, "USER_NOT_FOUND")
        if (user.disabled) fail(401, "USER_DISABLED")
        if (!user.confirmed) fail(403, "USER_NOT_CONFIRMED")
        if (user.password != password) fail(400, "WRONG_CREDENTIALS")
        strong(password)
        return user
    }

    private fun profile(u: User) = mapOf(
        "id" to u.id, "email" to u.email, "firstName" to u.firstName, "lastName" to u.lastName, "phone" to u.phone,
        "birthdate" to u.birthdate, "picture" to u.picture, "address" to u.address,
    )

    private fun exchange(code: String?) = tokenFor(users[authCodes.remove(code)] ?: fail(400, "INVALID_CODE"))

    private fun route(ex: HttpExchange, call: String, b: JsonObject, bytes: ByteArray): Any? = when (call) {
        "GET /user/configuration" -> mapOf("authOptions" to listOf(
            mapOf("provider" to "password", "label" to "E-mail", "openIdUrl" to null),
            mapOf("provider" to "keycloak", "label" to "Keycloak", "openIdUrl" to address + "user/openid/authorize"),
        ))
        "GET /user/configuration/keycloak" -> mapOf("issuer" to address + "user", "authorizationEndpoint" to address + "user/openid/authorize", "tokenEndpoint" to address + "user/token")
        "GET /user/configuration/settings" -> mapOf("realm" to "calberio", "clientId" to "calberio-app", "redirectUri" to "calberio://openid")
        "POST /user/login" -> tokenFor(check(users[b.need("username")], b.need("password")))
        "POST /user/login/social" -> {
            val (login, password) = b.need("username") to b.need("password")
            val email = externalAccounts.entries.firstOrNull { it.key == login || it.value.first == login }?.also {
                if (it.value.second != password) fail(400, "WRONG_CREDENTIALS")
            }?.key ?: fail(404, "USER_NOT_FOUND")
            val user = users.getOrPut(email) { User(email, password) }
            tokenFor(check(user, user.password)) + ("user" to mapOf("email" to email, "firstName" to user.firstName, "lastName" to user.lastName))
        }
        "POST /user/login/openid" -> exchange(b.need("redirectUrl").substringAfter("code=", "").substringBefore('&'))
        "POST /user/token" -> exchange(b.need("code"))
        "POST /user/register" -> {
            val email = b.need("email")
            if (email in users) fail(400, "EMAIL_ALREADY_USED")
            val phone = b.str("phone")?.takeIf { it.isNotEmpty() }
            if (phone != null && phone !in confirmedPhones) fail(400, "PHONE_NOT_VALIDATED")
            tokenFor(addUser(User(email, strong(b.need("password")), b.str("firstName"), b.str("lastName"), phone)))
        }
        "POST /user/phone/code" -> {
            val phone = b.need("phone")
            if (!phone.matches(Regex("\\+?[0-9 ]{6,}"))) fail(400, "INVALID_PHONE")
            sentCodes[phone] = (1000..9999).random().toString(); null
        }
        "POST /user/phone/confirm" -> {
            if (sentCodes[b.need("phone")] != b.need("code")) fail(400, "WRONG_CODE")
            confirmedPhones += b.need("phone"); null
        }
        "POST /user/password/reset" -> {
            val user = users[b.need("username")] ?: fail(404, "USER_NOT_FOUND")
            resetTokens[user.email] = UUID.randomUUID().toString(); null
        }
        "POST /user/password/new" -> {
            val user = users[b.need("email")] ?: fail(404, "USER_NOT_FOUND")
            if (resetTokens[user.email] != b.need("token")) fail(400, "INVALID_TOKEN")
            user.password = strong(b.need("password"))
            resetTokens.remove(user.email); null
        }
        "POST /user/logout" -> { tokens.remove(ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")); null }
        "GET /v3/me" -> profile(signedIn(ex))
        "PUT /v3/me" -> signedIn(ex).let { u ->
            val email = b.need("email")
            if (email != u.email && email in users) fail(400, "EMAIL_ALREADY_USED")
            users.remove(u.email); u.email = email; users[email] = u
            u.phone = b.str("phone"); u.firstName = b.str("firstName"); u.lastName = b.str("lastName"); u.birthdate = b.str("birthdate")
            profile(u)
        }
        "DELETE /v3/me" -> signedIn(ex).let { u -> users.remove(u.email); tokens.values.removeAll { it === u }; null }
        "PUT /v3/me/address" -> { signedIn(ex).address = b; null }
        "PUT /v3/me/phone" -> signedIn(ex).let { u ->
            val phone = b.str("phone").orEmpty()
            if (phone.isNotEmpty() && phone !in confirmedPhones) fail(400, "PHONE_NOT_VALIDATED")
            u.phone = phone; null
        }
        "PUT /v3/me/password" -> signedIn(ex).let { u ->
            if (u.password != b.need("oldPassword")) fail(400, "WRONG_PASSWORD")
            u.password = strong(b.need("newPassword")); null
        }
        "PUT /v3/me/picture" -> signedIn(ex).let { u ->
            if (bytes.isEmpty()) fail(400, "EMPTY_FILE")
            u.picture = address + "v3/pictures/" + u.id + "?size=" + bytes.size; null
        }
        "GET /v3/me/ridesharing" -> signedIn(ex).let {
            mapOf("id" to it.id, "acceptSmokers" to it.acceptSmokers, "smsNotification" to it.smsNotification, "emailNotification" to it.emailNotification)
        }
        "PUT /v3/me/ridesharing" -> signedIn(ex).let {
            it.acceptSmokers = b.get("acceptSmokers").asBoolean
            it.smsNotification = b.get("smsNotification").asBoolean
            it.emailNotification = b.get("emailNotification").asBoolean; null
        }
        "GET /v3/me/documents" -> signedIn(ex).let { u ->
            mapOf(
                "ibans" to listOf(mapOf("id" to "iban", "status" to if (u.iban == null) "EMPTY" else "PENDING", "ibanId" to u.ibanId, "iban" to u.iban)),
                "identityProofs" to listOf("ID_CARD", "PASSPORT").map { mapOf("id" to it, "type" to it, "status" to (u.proofs[it] ?: "EMPTY")) },
            )
        }
        "POST /v3/me/iban" -> signedIn(ex).let { u ->
            val iban = b.need("iban").replace(" ", "").uppercase()
            if (!iban.matches(Regex("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}"))) fail(400, "INVALID_IBAN")
            u.iban = iban; u.ibanId = UUID.randomUUID().toString(); null
        }
        else -> routeWithParameters(ex, call, b, bytes)
    }

    private fun routeWithParameters(ex: HttpExchange, call: String, b: JsonObject, bytes: ByteArray): Any? {
        val last = call.substringAfterLast('/')
        val query = ex.requestURI.rawQuery.orEmpty().split('&').associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        return when {
            call.startsWith("PUT /v3/me/documents/") -> signedIn(ex).let { u ->
                if (last !in listOf("ID_CARD", "PASSPORT")) fail(400, "UNKNOWN_DOCUMENT_TYPE")
                if (bytes.isEmpty()) fail(400, "EMPTY_FILE")
                u.proofs[last] = "PENDING"; null
            }
            call.startsWith("DELETE /v3/me/iban/") -> signedIn(ex).let { u ->
                if (u.ibanId != last) fail(404, "IBAN_NOT_FOUND")
                u.iban = null; u.ibanId = null; null
            }
            call == "GET /kas/loyalty" -> {
                val user = users[query["email"]]
                mapOf(
                    "points" to user?.takeIf { it.email in externalAccounts }?.points,
                    "shouldRegister" to (user == null),
                    "needsValidation" to (user?.confirmed == false),
                    "needsExternalLogin" to (user != null && user.email !in externalAccounts),
                )
            }
            call == "POST /kas/accounts" -> {
                val login = b.need("login")
                if (externalAccounts.values.any { it.first == login }) fail(400, "LOGIN_ALREADY_USED")
                externalAccounts[b.need("email")] = login to strong(b.need("password")); null
            }
            else -> fail(404, "NO_SUCH_ENDPOINT")
        }
    }

    companion object {
        /** Starts a server holding one demo user (demo@calberio.test / Demo1234!) and gives its address. */
        @JvmStatic
        fun startDemo(): String = AccountServer().apply {
            addUser(User("demo@calberio.test", "Demo1234!", "Demo", "User", "+33600000000", points = 120))
            externalAccounts["demo@calberio.test"] = "demo" to "Demo1234!"
        }.start()
    }
}
