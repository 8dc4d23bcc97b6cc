/*
 * Holds the state of one workspace screen and runs its management actions against the repository.
 * All state lives in one MutableStateFlow that is exposed read-only. load fills in the workspace,
 * members and invites. Every action goes through act, which ignores a new action while one is
 * busy, clears old texts, runs the repository call, then either reloads or marks the screen
 * closed. Success text goes to message and failures go to error until consumeMessage clears both.
 */
package br.com.galsanix.financas.ui.workspace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.galsanix.financas.data.workspace.Member
import br.com.galsanix.financas.data.workspace.PendingInvite
import br.com.galsanix.financas.data.workspace.Role
import br.com.galsanix.financas.data.workspace.WorkspaceRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel da tela de um workspace: membros, convites pendentes e ações
 * de gestão (convidar, mudar papel, remover, renomear, sair, excluir).
 */
class WorkspaceViewModel(
    private val repository: WorkspaceRepository,
    private val workspaceId: String,
    /** Email da sessão atual — identifica a própria linha (sair x remover). */
    private val myEmail: String,
) : ViewModel() {

    private val _state = MutableStateFlow(WorkspaceUiState())
    val state: StateFlow<WorkspaceUiState> = _state.asStateFlow()

    init {
        // Loads at construction, so the screen starts filling without an explicit call.
        load()
    }

    fun load() {
        viewModelScope.launch {
            try {
                // Fetches every accessible workspace and picks this id, so a missing entry means
                // access was lost.
                val ws = repository.workspaces().find { it.id == workspaceId }
                if (ws == null) {
                    // O workspace não está mais acessível: fecha a tela.
                    _state.update { it.copy(loading = false, closed = true) }
                    return@launch
                }
                val members = repository.members(workspaceId)
                _state.update {
                    it.copy(
                        loading = false,
                        workspace = ws,
                        members = members.members,
                        invites = members.invites,
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation is not shown as an error.
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(loading = false, error = e.message) }
            }
        }
    }

    fun invite(email: String, role: Role) {
        val clean = email.trim()
        if (!clean.contains('@') || !clean.substringAfter('@').contains('.')) {
            _state.update { it.copy(error = "Informe um email válido") }
            return
        }
        act("Convite enviado para $clean") { repository.invite(workspaceId, clean, role) }
    }

    fun cancelInvite(invite: PendingInvite) {
        act("Convite cancelado") { repository.cancelInvite(workspaceId, invite.id) }
    }

    fun changeRole(member: Member, role: Role) {
        act(
            "${member.name.substringBefore(' ')} agora: ${role.label.lowercase()}",
        ) { repository.changeRole(workspaceId, member.userId, role) }
    }

    fun removeMember(member: Member) {
        act("${member.name.substringBefore(' ')} foi removido") {
            repository.removeMember(workspaceId, member.userId)
        }
    }

    fun rename(name: String) {
        act("Nome atualizado") { repository.rename(workspaceId, name) }
    }

    fun leave() {
        // Finds the user's own row by email, ignoring case. If members are not loaded yet or the
        // email is absent, nothing happens.
        val me = _state.value.members.firstOrNull { it.email.equals(myEmail, ignoreCase = true) }
            ?: return
        act(null, close = true) { repository.removeMember(workspaceId, me.userId) }
    }

    fun delete() {
        act(null, close = true) { repository.delete(workspaceId) }
    }

    fun consumeMessage() { _state.update { it.copy(error = null, message = null) } }

    private fun act(
        success: String?,
        close: Boolean = false,
        block: suspend () -> Unit,
    ) {
        // Guards against double taps by dropping the call while an action is running.
        if (_state.value.busy) return
        viewModelScope.launch {
            try {
                _state.update { it.copy(busy = true, error = null, message = null) }
                block()
                _state.update { it.copy(busy = false, message = success, closed = close) }
                // Closing actions skip the reload because the workspace is gone or no longer ours.
                if (!close) load()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Falls back to a fixed text when the exception carries no message.
                _state.update { it.copy(busy = false, error = e.message ?: "Erro inesperado") }
            }
        }
    }
}
