/*
 * Wraps the view model's previousMonth call as a reusable no-argument callback.
 */
package br.com.galsanix.financas.ui.dashboard

internal class PreviousMonthAction(
    private val viewModel: DashboardViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.previousMonth()
}
