/*
 * Serializable record of an invite with its id, email address and role.
 */
package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.Serializable

@Serializable
data class PendingInvite(
    val id: String,
    val email: String,
    val role: Role,
)
