/*
 * Holds one snapshot of the dashboard for a given month: the loading and error values, the
 * summary, transactions, the workspace list with the current one, and received invites. Only month
 * must be given; every other field defaults to false, empty or null.
 */
package br.com.galsanix.financas.ui.dashboard

import br.com.galsanix.financas.data.Summary
import br.com.galsanix.financas.data.Transaction
import br.com.galsanix.financas.data.workspace.ReceivedInvite
import br.com.galsanix.financas.data.workspace.Workspace
import java.time.YearMonth

data class DashboardUiState(
    val month: YearMonth,
    val loading: Boolean = false,
    val summary: Summary? = null,
    val transactions: List<Transaction> = emptyList(),
    val workspaces: List<Workspace> = emptyList(),
    val current: Workspace? = null,
    val invites: List<ReceivedInvite> = emptyList(),
    val error: String? = null,
) {
    // The current workspace's role decides; editing is allowed when there is none.
    val canEdit: Boolean get() = current?.role?.canEdit ?: true
}
