/*
 * Serializable request body for email and password login, keyed by property names.
 */
package br.com.galsanix.financas.data.auth

import kotlinx.serialization.Serializable

@Serializable
data class LoginInput(val email: String, val password: String)
