/*
 * Authenticates against the remote API and keeps the result in the session store. Login, register
 * and Google sign-in wrap each request in apiCall with the shared Json, then convert the response
 * to a Session and save it. Logout sends any stored refresh token to the server, then clears the
 * store.
 */
package br.com.galsanix.financas.data.auth

import br.com.galsanix.financas.data.apiCall
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

class RemoteAuthRepository(
    private val api: AuthApi,
    private val store: SessionStore,
    private val json: Json,
) : AuthRepository {

    /**
     * The store's own flow is exposed, so every save or clear below reaches observers.
     */
    override val session: StateFlow<SessionState> = store.state

    override suspend fun login(email: String, password: String) {
        val response = apiCall(json) { api.login(LoginInput(email.trim(), password)) }
        store.save(response.toSession())
    }

    override suspend fun register(name: String, email: String, password: String) {
        val response = apiCall(json) {
            api.register(RegisterInput(name.trim(), email.trim(), password))
        }
        store.save(response.toSession())
    }

    override suspend fun loginWithGoogle(idToken: String) {
        val response = apiCall(json) { api.google(GoogleInput(idToken)) }
        store.save(response.toSession())
    }

    override suspend fun logout() {
        val refreshToken = store.current()?.refreshToken
        // Falha no servidor não impede limpar a sessão local.
        if (refreshToken != null) {
            runCatching { api.logout(RefreshInput(refreshToken)) }
        }
        store.clear()
    }

    override suspend fun requestPasswordReset(email: String) {
        // Nothing is saved here and the reply is discarded.
        apiCall(json) { api.forgotPassword(EmailInput(email.trim())) }
    }
}
