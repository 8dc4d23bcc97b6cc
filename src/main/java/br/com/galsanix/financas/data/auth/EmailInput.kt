package br.com.galsanix.financas.data.auth

import kotlinx.serialization.Serializable

/**
 * Body of the password recovery request: only the email, under "email".
 */
@Serializable
data class EmailInput(val email: String)
