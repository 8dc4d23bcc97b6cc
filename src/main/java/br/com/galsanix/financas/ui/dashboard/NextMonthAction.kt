/*
 * Wraps the view model's nextMonth call as a reusable no-argument callback.
 */
package br.com.galsanix.financas.ui.dashboard

internal class NextMonthAction(
    private val viewModel: DashboardViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.nextMonth()
}
