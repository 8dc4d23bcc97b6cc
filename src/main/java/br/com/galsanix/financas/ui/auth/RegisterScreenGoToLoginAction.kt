/*
 * A register screen callback; each invocation forwards to the view model's goToLogin.
 */
package br.com.galsanix.financas.ui.auth

class RegisterScreenGoToLoginAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.goToLogin()
    }
}
