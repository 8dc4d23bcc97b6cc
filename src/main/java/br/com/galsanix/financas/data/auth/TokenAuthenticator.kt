package br.com.galsanix.financas.data.auth

import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.io.IOException

/**
 * Renova o access token em respostas 401 e refaz a requisição original.
 *
 * `synchronized(lock)` coloca threads concorrentes em fila no MESMO monitor:
 * a primeira renova, a seguinte pega o token recém-salvo e só refaz a request.
 *
 * A resposta do refresh traz uma nova sessão, e `store.save` SUBSTITUI a
 * anterior. Por isso a renovação é feita uma de cada vez.
 *
 * Usa [runBlocking] por ser chamado a partir de uma thread síncrona do OkHttp.
 */
class TokenAuthenticator(
    private val store: SessionStore,
    private val authApi: AuthApi,
) : Authenticator {

    /**
     * Per-instance lock: only calls through this same authenticator queue up, so two instances
     * would refresh independently.
     */
    private val lock = Any()

    override fun authenticate(route: Route?, response: Response): Request? {
        // Requests sent without an Authorization header are not retried, so their 401 stands.
        val requestToken = response.request.header("Authorization")
            ?.removePrefix("Bearer ") ?: return null

        // "Limite de tentativas": se a própria request já é uma nova tentativa,
        // desiste pra não entrar em loop de 401.
        if (response.priorResponse != null) return null

        return synchronized(lock) {
            val current = store.current() ?: return null

            // Outra thread já renovou enquanto esta esperava no lock: só use o novo token.
            if (current.accessToken != requestToken) {
                return withBearer(response.request, current.accessToken)
            }

            val refresh = try {
                authApi.refresh(RefreshInput(current.refreshToken)).execute()
            } catch (e: IOException) {
                return null // sem rede: a request original falha normalmente
            }

            if (!refresh.isSuccessful) {
                // Refresh rejeitado = sessão morta → desloga.
                if (refresh.code() == 401) {
                    // Only a 401 from refresh ends the session; other failure codes keep it for a
                    // later attempt.
                    runBlocking { store.clear() }
                }
                return null
            }

            // An empty body leaves the stored session untouched and the original 401 stands.
            val newSession = refresh.body()?.toSession() ?: return null
            runBlocking { store.save(newSession) }
            withBearer(response.request, newSession.accessToken)
        }
    }
}
