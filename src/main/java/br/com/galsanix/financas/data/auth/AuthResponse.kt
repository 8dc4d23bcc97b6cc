package br.com.galsanix.financas.data.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of login, register, google and refresh: a new pair of tokens and the signed-in user.
 */
@Serializable
data class AuthResponse(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
    val user: User,
) {
    fun toSession() = Session(accessToken, refreshToken, user.name, user.email)
}
