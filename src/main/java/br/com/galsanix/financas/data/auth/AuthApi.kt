package br.com.galsanix.financas.data.auth

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Chamadas de autenticação, sem token: o cliente que as usa não passa pelo AuthInterceptor.
 * Paths have no leading slash, so they resolve against the Retrofit base URL.
 */
interface AuthApi {
    @POST("api/auth/login")
    suspend fun login(@Body input: LoginInput): AuthResponse

    @POST("api/auth/register")
    suspend fun register(@Body input: RegisterInput): AuthResponse

    @POST("api/auth/google")
    suspend fun google(@Body input: GoogleInput): AuthResponse

    /**
     * A plain Call, not suspend: TokenAuthenticator runs it with execute() on OkHttp's own thread.
     */
    @POST("api/auth/refresh")
    fun refresh(@Body input: RefreshInput): Call<AuthResponse>

    @POST("api/auth/logout")
    suspend fun logout(@Body input: RefreshInput)

    /** Pede o envio do link de recuperação de senha para o email. */
    @POST("api/auth/forgot-password")
    suspend fun forgotPassword(@Body input: EmailInput)
}
