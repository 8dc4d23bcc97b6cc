/*
 * Serializable value carrying an optional id and kind, both null when omitted.
 */
package br.com.galsanix.financas

import kotlinx.serialization.Serializable

@Serializable
data class TransactionFormRoute(
    val id: String? = null,
    val kind: String? = null
)
