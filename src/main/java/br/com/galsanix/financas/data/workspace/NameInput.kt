/*
 * Serializable wrapper that holds one name string as its only field.
 */
package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.Serializable

@Serializable
data class NameInput(val name: String)
