/*
 * Serializable workspace member with a name, email and Role; userId is read and written under the
 * "user_id" key.
 */
package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Member(
    @SerialName("user_id") val userId: String,
    val name: String,
    val email: String,
    val role: Role,
)
