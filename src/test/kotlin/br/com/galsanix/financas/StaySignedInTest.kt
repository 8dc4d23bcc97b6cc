/*
 * Logs in with a zero access-token lifetime, so the stored token is already expired when it is
 * used. It then makes a real repository call. A different access token in the session afterwards
 * shows the refresh-and-retry path ran.
 */
package br.com.galsanix.financas

import br.com.galsanix.financas.data.auth.SessionState
import java.time.YearMonth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** Job 13, through the app's own clients: an expired access token is refreshed and the call retried. */
class StaySignedInTest : AppTest() {
    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() {
        val user = newUser()
        backend.accessTokenTtlMillis = 0
        runBlocking { app.container.authRepository.login(user.email, user.password) }
        // Restored, so the refreshed token stays valid for the retried call.
        backend.accessTokenTtlMillis = 15 * 60_000L
        val expired = token()
        runBlocking { app.container.repository.summary(YearMonth.now()) }
        assertNotEquals(expired, token())
    }

    private fun token() = (app.container.authRepository.session.value as SessionState.LoggedIn).session.accessToken
}
