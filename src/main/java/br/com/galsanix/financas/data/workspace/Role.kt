/*
 * Lists the workspace roles, each serialized as a lowercase name with a display label; canEdit is
 * true for every role except VIEWER.
 */
package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Role(val label: String) {
    @SerialName("owner") OWNER("Dono"),
    @SerialName("editor") EDITOR("Pode editar"),
    @SerialName("viewer") VIEWER("Pode ver");

    val canEdit: Boolean get() = this != VIEWER
}
