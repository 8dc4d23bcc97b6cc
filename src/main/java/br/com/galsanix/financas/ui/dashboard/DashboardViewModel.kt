/*
 * Holds the dashboard's UI state for one month: the workspace list, the current workspace,
 * received invites, the summary and the transactions. load fetches workspaces and invites in
 * parallel, reconciles the current workspace with the shared selection, then fetches the summary
 * and transactions in parallel. Workspace switches, workspace mutations and month changes clear
 * the month data and call load again. Each load cancels the previous one, so only the latest
 * request can write its results.
 */
package br.com.galsanix.financas.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.galsanix.financas.data.FinanceRepository
import br.com.galsanix.financas.data.workspace.ReceivedInvite
import br.com.galsanix.financas.data.workspace.Workspace
import br.com.galsanix.financas.data.workspace.WorkspaceRepository
import br.com.galsanix.financas.data.workspace.WorkspaceSelection
import java.time.YearMonth
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val repository: FinanceRepository,
    private val workspaces: WorkspaceRepository,
    private val selection: WorkspaceSelection,
    initialMonth: YearMonth = YearMonth.now(),
) : ViewModel() {

    /**
     * The state starts on initialMonth. month is the only state field that load reads.
     */
    private val _state = MutableStateFlow(DashboardUiState(month = initialMonth))
    val state: StateFlow<DashboardUiState> = _state.asStateFlow()

    private var loadJob: Job? = null

    fun load() {
        // The month is captured before launching, so a load uses the month set at call time.
        // changeMonth relies on this by updating month before it calls load.
        val month = _state.value.month
        // Cancel any load still in flight before starting a new one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            try {
                // Inside coroutineScope, a failing workspaces() call cancels the invites request
                // and the exception reaches the catch below.
                val (wsList, invites) = coroutineScope {
                    val wsD = async { workspaces.workspaces() }
                    // A failed invites lookup yields an empty list instead of an error.
                    val invD = async {
                        runCatching { workspaces.receivedInvites() }.getOrDefault(emptyList())
                    }
                    wsD.await() to invD.await()
                }
                val current = resolveCurrent(wsList)
                // Workspaces are published before the month data arrives, while loading is still
                // true.
                _state.update { it.copy(workspaces = wsList, current = current, invites = invites) }

                val (summary, transactions) = coroutineScope {
                    val sumD = async { repository.summary(month) }
                    val txD = async { repository.transactions(month) }
                    sumD.await() to txD.await()
                }
                _state.update { it.copy(loading = false, summary = summary, transactions = transactions) }
            } catch (c: CancellationException) {
                // Rethrowing lets a load superseded by a newer one end quietly, without setting an
                // error or clearing loading.
                throw c
            } catch (e: Exception) {
                val msg = e.message ?: "Erro inesperado"
                _state.update { it.copy(loading = false, error = msg) }
            }
        }
    }

    /** Keeps a still-valid selection, otherwise falls back to the default or first workspace. */
    private suspend fun resolveCurrent(list: List<Workspace>): Workspace? {
        val selected = selection.selectedId.value
        // Example: if the selected id is "b" and the list holds a (default) and c, then a is
        // chosen and "a" is stored. An empty list yields null.
        val chosen = list.firstOrNull { it.id == selected }
            ?: list.firstOrNull { it.isDefault }
            ?: list.firstOrNull()
        // The selection is written only when it changes.
        if (chosen?.id != selected) selection.select(chosen?.id)
        return chosen
    }

    /** Switches workspace and reloads everything. */
    fun selectWorkspace(id: String) {
        // Selecting the workspace that is already current does nothing.
        if (id == _state.value.current?.id) return
        viewModelScope.launch {
            // The selection is set before load, so resolveCurrent keeps the new id if the list
            // contains it.
            selection.select(id)
            // The previous workspace's figures are cleared so they are not shown while the reload
            // runs.
            _state.update { it.copy(summary = null, transactions = emptyList()) }
            load()
        }
    }

    fun createWorkspace(name: String) {
        act {
            val ws = workspaces.create(name)
            // The new workspace is selected so the reload resolves it as current.
            selection.select(ws.id)
            _state.update { it.copy(summary = null, transactions = emptyList()) }
        }
    }

    fun acceptInvite(invite: ReceivedInvite) = act {
        workspaces.accept(invite.id)
        // Jump into the workspace that was just joined.
        selection.select(invite.workspaceId)
        _state.update { it.copy(summary = null, transactions = emptyList()) }
    }

    /**
     * Declining leaves the selection unchanged, and the reload refreshes the invite list.
     */
    fun declineInvite(invite: ReceivedInvite) = act { workspaces.decline(invite.id) }

    /** Runs a workspace mutation, surfacing any failure in the error banner. */
    private fun act(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (c: CancellationException) {
                throw c
            } catch (e: Exception) {
                _state.update { it.copy(error = e.message ?: "Erro inesperado") }
                // A failed mutation skips the reload and only sets the error.
                return@launch
            }
            load() // reload after the change.
        }
    }

    /**
     * YearMonth arithmetic rolls over the year, so one month before January gives December of the
     * prior year.
     */
    fun previousMonth() = changeMonth(_state.value.month.minusMonths(1))
    fun nextMonth() = changeMonth(_state.value.month.plusMonths(1))

    private fun changeMonth(month: YearMonth) {
        // The old month's data is cleared before load replaces it.
        _state.update {
            it.copy(month = month, summary = null, transactions = emptyList())
        }
        load()
    }
}
