/*
 * Serializable request body that carries a Google ID token under the key id_token.
 */
package br.com.galsanix.financas.data.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoogleInput(
    @SerialName("id_token") val idToken: String,
)
