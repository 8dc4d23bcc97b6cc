/*
 * Turns the view model's load call into a reusable no-argument callback.
 */
package br.com.galsanix.financas.ui.dashboard

internal class DashboardLoadAction(
    private val viewModel: DashboardViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.load()
}
