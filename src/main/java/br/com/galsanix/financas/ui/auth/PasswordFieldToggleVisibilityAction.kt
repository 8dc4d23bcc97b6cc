/*
 * A no-argument callback; each invocation calls togglePasswordVisible on the view model.
 */
package br.com.galsanix.financas.ui.auth

class PasswordFieldToggleVisibilityAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.togglePasswordVisible()
    }
}
