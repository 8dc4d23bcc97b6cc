/*
 * Serializable device token payload; when decoding, an omitted platform falls back to "android".
 */
package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInput(val token: String, val platform: String = "android")
