/*
 * A no-argument callback that forwards each invocation to viewModel.goToLogin.
 */
package br.com.galsanix.financas.ui.auth

class LoginScreenGoToLoginAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.goToLogin()
    }
}
