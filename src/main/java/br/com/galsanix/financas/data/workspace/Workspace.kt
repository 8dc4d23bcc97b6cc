/*
 * Holds one workspace as decoded from JSON, mapping snake_case keys to properties. isDefault
 * becomes false when its key is absent, and isShared requires memberCount above one.
 */
package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Workspace(
    val id: String,
    val name: String,
    val role: Role,
    @SerialName("owner_name") val ownerName: String,
    @SerialName("member_count") val memberCount: Int,
    @SerialName("is_default") val isDefault: Boolean = false,
) {
    /** Compartilhado: dono + pelo menos 1 membro. */
    val isShared: Boolean get() = memberCount > 1
}
