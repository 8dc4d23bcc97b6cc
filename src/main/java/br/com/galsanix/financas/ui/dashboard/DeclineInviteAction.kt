/*
 * Binds one received invite to a no-argument callback that asks the view model to decline it.
 */
package br.com.galsanix.financas.ui.dashboard

import br.com.galsanix.financas.data.workspace.ReceivedInvite

private class DeclineInviteAction(
    private val viewModel: DashboardViewModel,
    private val invite: ReceivedInvite,
) : () -> Unit {
    override fun invoke() = viewModel.declineInvite(invite)
}
