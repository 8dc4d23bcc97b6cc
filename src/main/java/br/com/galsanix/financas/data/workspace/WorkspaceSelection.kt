package br.com.galsanix.financas.data.workspace

import kotlinx.coroutines.flow.StateFlow

/**
 * Lembra qual perfil (workspace/"estoque") está selecionado, por aparelho.
 */
interface WorkspaceSelection {
    /** Identificador do perfil selecionado, ou `null` enquanto nada foi escolhido. */
    val selectedId: StateFlow<String?>

    /** Seleciona (ou, com `null`, limpa) o perfil do aparelho. */
    suspend fun select(id: String?)
}
