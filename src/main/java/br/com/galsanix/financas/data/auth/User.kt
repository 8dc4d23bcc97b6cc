/*
 * Immutable user record with string id, name and email, serializable via kotlinx.serialization.
 */
package br.com.galsanix.financas.data.auth

import kotlinx.serialization.Serializable

@Serializable
data class User(val id: String, val name: String, val email: String)
