/*
 * Serializable value wrapping one required, non-null id string with no default.
 */
package br.com.galsanix.financas

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceRoute(
    val id: String
)
