package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Convite recebido pelo usuário logado: o perfil, quem convidou e o papel oferecido.
 */
@Serializable
data class ReceivedInvite(
    val id: String,
    @SerialName("workspace_id") val workspaceId: String,
    @SerialName("workspace_name") val workspaceName: String,
    @SerialName("invited_by") val invitedBy: String,
    val role: Role,
)
