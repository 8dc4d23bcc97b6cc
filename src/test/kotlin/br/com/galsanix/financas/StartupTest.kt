package br.com.galsanix.financas

import br.com.galsanix.financas.data.auth.SessionState
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 1: the app starts on Welcome, or on the dashboard with a saved session. */
class StartupTest : AppTest() {
    @Test
    fun freshInstallShowsWelcome() {
        launch()
        waitFor("Começar a usar")
        waitFor("Já tenho uma conta")
    }

    @Test
    fun savedSessionIsRestoredOnTheNextStart() {
        val user = launchSignedIn()
        // A new container reads what the stores saved, as the next start of the process does.
        val next = AppContainer(app).authRepository.session
        compose.waitUntil(10_000) { next.value != SessionState.Loading }
        assertEquals(user.email, (next.value as SessionState.LoggedIn).session.userEmail)
    }
}
