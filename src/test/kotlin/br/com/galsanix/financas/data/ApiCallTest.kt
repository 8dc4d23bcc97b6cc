/*
 * Feeds apiCall blocks that throw and checks the FinanceException message each error becomes. A
 * JSON error body gives its own text, a body that is not JSON gives a generic message with the
 * status, and a refused connection gives a connection message.
 */
package br.com.galsanix.financas.data

import java.net.ConnectException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class ApiCallTest {
    /**
     * Null when apiCall returns normally. Any other exception type would fail the cast.
     */
    private fun messageOf(error: Exception): String? = runCatching {
        runBlocking { apiCall<Unit>(Json) { throw error } }
    }.exceptionOrNull()?.let { (it as FinanceException).message }

    private fun http(code: Int, body: String) = HttpException(Response.error<Unit>(code, body.toResponseBody()))

    @Test
    fun errorsBecomeUserMessages() {
        assertEquals("Email ou senha incorretos", messageOf(http(401, """{"error":"Email ou senha incorretos"}""")))
        assertEquals("Erro no servidor (502)", messageOf(http(502, "<html>Bad gateway</html>")))
        assertEquals("Não foi possível conectar ao servidor", messageOf(ConnectException("Connection refused")))
    }
}
