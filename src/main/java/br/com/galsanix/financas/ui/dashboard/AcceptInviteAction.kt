/*
 * Binds one received invite to a no-argument callback that asks the view model to accept it.
 */
package br.com.galsanix.financas.ui.dashboard

import br.com.galsanix.financas.data.workspace.ReceivedInvite

private class AcceptInviteAction(
    private val viewModel: DashboardViewModel,
    private val invite: ReceivedInvite,
) : () -> Unit {
    override fun invoke() = viewModel.acceptInvite(invite)
}
