/*
 * JSON error body whose error field apiCall uses as the exception message.
 */
package br.com.galsanix.financas.data

import kotlinx.serialization.Serializable

@Serializable
data class ApiError(val error: String)
