/*
 * Serializable holder for a refresh token, encoded under the snake_case key refresh_token.
 */
package br.com.galsanix.financas.data.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshInput(
    @SerialName("refresh_token") val refreshToken: String,
)
