package br.com.galsanix.financas.ui.auth

/**
 * Duplicate submit path; each invocation calls submitLogin once more.
 */
class SignInScreenSubmitActionTwo(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.submitLogin()
    }
}
