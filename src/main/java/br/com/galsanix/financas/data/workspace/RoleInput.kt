package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.Serializable

/** Corpos de request. */
@Serializable
data class RoleInput(val role: Role)
