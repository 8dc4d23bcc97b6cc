package br.com.galsanix.financas.data.auth

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** Anexa o access token da sessão atual em toda chamada autenticada. */
class AuthInterceptor(
    private val store: SessionStore,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Without a session the request goes out unchanged, with no Authorization header.
        val session = store.current() ?: return chain.proceed(chain.request())
        return chain.proceed(withBearer(chain.request(), session.accessToken))
    }
}

/** A mesma request com o header Authorization trocado por [token]. */
internal fun withBearer(request: Request, token: String): Request =
    request.newBuilder()
        .header("Authorization", "Bearer $token")
        .build()
