/*
 * Serializable holder of name, email and password, with no per-field key renaming.
 */
package br.com.galsanix.financas.data.auth

import kotlinx.serialization.Serializable

@Serializable
data class RegisterInput(
    val name: String,
    val email: String,
    val password: String,
)
