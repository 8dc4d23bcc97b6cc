/*
 * Renders the invite at a given index of a lazy list as an InviteCard, with its accept and decline
 * actions sent to the view model.
 */
package br.com.galsanix.financas.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import br.com.galsanix.financas.data.workspace.ReceivedInvite

internal class LazyInviteItem(
    private val items: List<ReceivedInvite>,
    private val viewModel: DashboardViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val invite = items[index]
        // Keyed on viewModel and invite, remember returns the same lambda across recompositions
        // until either of them changes.
        val onAccept = remember(viewModel, invite) { { viewModel.acceptInvite(invite) } }
        val onDecline = remember(viewModel, invite) { { viewModel.declineInvite(invite) } }
        InviteCard(invite, onAccept, onDecline)
    }
}
