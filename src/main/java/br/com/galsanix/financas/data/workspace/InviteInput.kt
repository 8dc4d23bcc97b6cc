/*
 * Serializable invite payload that pairs an email address with a Role.
 */
package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.Serializable

@Serializable data class InviteInput(val email: String, val role: Role)
