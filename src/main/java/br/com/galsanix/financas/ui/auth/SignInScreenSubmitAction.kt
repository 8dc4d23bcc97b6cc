package br.com.galsanix.financas.ui.auth

/**
 * The Entrar button: each invocation calls submitLogin once more.
 */
class SignInScreenSubmitAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.submitLogin()
    }
}
