/*
 * Runs TokenAuthenticator against a local HttpServer that answers only the refresh path. The
 * server's status is set per test, and it counts its calls. The in-memory SessionStore starts
 * logged in with access token velho and refresh token r1. The tests hand authenticate made-up 401
 * responses, so the refresh path is the only request that reaches the server.
 */
package br.com.galsanix.financas.data.auth

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The refresh branches under job 13, against a server that answers refresh with a chosen status. */
class TokenAuthenticatorTest {
    private var refreshStatus = 200
    private var refreshCalls = 0
    /**
     * Port 0 lets the system pick a free port. The server starts while the field initializes,
     * before api reads that port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/auth/refresh") { ex ->
            refreshCalls++
            val body = if (refreshStatus == 200) {
                """{"access_token":"novo","refresh_token":"r2","user":{"id":"1","name":"Ana","email":"ana@loja.com"}}"""
            } else {
                """{"error":"Sessão expirada"}"""
            }.toByteArray()
            // The body's length is sent up front, then written and closed by use().
            ex.sendResponseHeaders(refreshStatus, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val api = Retrofit.Builder()
        .baseUrl("http://127.0.0.1:${server.address.port}/")
        .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(AuthApi::class.java)
    /**
     * save and clear only update the flow, so the tests read the outcome through current().
     */
    private val store = object : SessionStore {
        override val state = MutableStateFlow<SessionState>(SessionState.LoggedIn(Session("velho", "r1", "Ana", "ana@loja.com")))
        override suspend fun save(session: Session) { state.value = SessionState.LoggedIn(session) }
        override suspend fun clear() { state.value = SessionState.LoggedOut }
    }
    private val authenticator = TokenAuthenticator(store, api)

    /**
     * Builds the 401 a summary request would get. A null token leaves out the Authorization
     * header, and prior marks the response as one to an earlier retry.
     */
    private fun unauthorized(token: String?, prior: Response? = null): Response = Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/api/summary").apply { token?.let { header("Authorization", "Bearer $it") } }.build())
        .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").priorResponse(prior).build()

    @After
    fun stop() = server.stop(0)

    @Test
    fun expiredTokenIsRefreshedOnceAndTheRetryIsNotRetriedAgain() {
        val retry = authenticator.authenticate(null, unauthorized("velho"))
        // The retry must carry the new access token, and the store must have received the new
        // refresh token.
        assertEquals("Bearer novo", retry?.header("Authorization"))
        assertEquals("r2", store.current()?.refreshToken)
        // A 401 that already has a prior response must not be retried again.
        assertNull(authenticator.authenticate(null, unauthorized("novo", unauthorized("velho"))))
        // Another request still carrying the old token takes the new one without refreshing.
        assertEquals("Bearer novo", authenticator.authenticate(null, unauthorized("velho"))?.header("Authorization"))
        // One refresh in total across the three calls.
        assertEquals(1, refreshCalls)
    }

    @Test
    fun onlyARefusedRefreshEndsTheSession() {
        refreshStatus = 500
        // A server error returns no retry but keeps the session.
        assertNull(authenticator.authenticate(null, unauthorized("velho")))
        assertNotNull(store.current())
        refreshStatus = 401
        // Only a refused refresh (401) clears the stored session.
        assertNull(authenticator.authenticate(null, unauthorized("velho")))
        assertNull(store.current())
    }

    @Test
    fun requestSentWithoutTokenIsNotRetried() {
        assertNull(authenticator.authenticate(null, unauthorized(null)))
        // The server must not be called at all.
        assertEquals(0, refreshCalls)
    }
}
