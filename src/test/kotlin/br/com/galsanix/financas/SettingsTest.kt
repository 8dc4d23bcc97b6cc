/*
 * Checks the theme choice and both logout paths through the UI. It then inspects the app container
 * and a second AppContainer built on the same app, which reads what the stores saved. Logout is
 * checked on every side: the welcome screen, the session flow, the workspace selection, the server
 * refusing the old refresh token, and nothing restored by the fresh container.
 */
package br.com.galsanix.financas

import androidx.compose.ui.test.assertIsSelected
import br.com.galsanix.financas.data.auth.SessionState
import br.com.galsanix.financas.data.settings.ThemeMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 11 and 12: the theme kept across starts, and logging out from settings or the menu. */
class SettingsTest : AppTest() {
    private fun openSettings(): TestUser {
        val user = launchSignedIn()
        clickIcon("Mais opções")
        click("Configurações")
        // The account's email on screen marks the settings screen as loaded.
        waitFor(user.email)
        return user
    }

    @Test
    fun darkThemeIsKeptAfterTheAppStartsAgain() {
        openSettings()
        click("Escuro")
        waitFor("Escuro").assertIsSelected()
        assertEquals(ThemeMode.DARK, app.container.themeSettings.mode.value)
        // A new container loads from storage, so its flow may not hold the saved value at once.
        // This is why the check waits.
        val next = AppContainer(app).themeSettings.mode
        compose.waitUntil(10_000) { next.value == ThemeMode.DARK }
    }

    @Test
    fun logoutFromSettingsEndsTheSession() {
        openSettings()
        // Read before logout, because afterwards the session is no longer LoggedIn and the cast in
        // session() would fail.
        val refresh = session().refreshToken
        click("Sair da conta")
        assertLoggedOut(refresh)
    }

    @Test
    fun logoutFromTheDashboardMenuEndsTheSession() {
        launchSignedIn()
        val refresh = session().refreshToken
        clickIcon("Mais opções")
        click("Sair da conta")
        assertLoggedOut(refresh)
    }

    /**
     * Throws ClassCastException unless the session is LoggedIn.
     */
    private fun session() = (app.container.authRepository.session.value as SessionState.LoggedIn).session

    private fun assertLoggedOut(refreshToken: String) {
        waitFor("Começar a usar")
        compose.waitUntil(10_000) { app.container.workspaceSelection.selectedId.value == null }
        assertEquals(SessionState.LoggedOut, app.container.authRepository.session.value)
        // A failing refresh call shows the server no longer accepts the token logout sent.
        assertTrue(runCatching { call("POST", "api/auth/refresh", """{"refresh_token":"$refreshToken"}""") }.isFailure)
        // What was stored is gone too: the next start reads no session and no workspace.
        val next = AppContainer(app)
        compose.waitUntil(10_000) { next.authRepository.session.value == SessionState.LoggedOut }
        assertNull(next.workspaceSelection.selectedId.value)
    }
}
