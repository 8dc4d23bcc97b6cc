/*
 * Wraps the view model's load call as a second no-argument callback.
 */
package br.com.galsanix.financas.ui.dashboard

internal class RetryLoadAction(
    private val viewModel: DashboardViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.load()
}
