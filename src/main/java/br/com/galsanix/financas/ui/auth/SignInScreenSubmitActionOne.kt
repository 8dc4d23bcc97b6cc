package br.com.galsanix.financas.ui.auth

/**
 * Same submit call as the second action; triggering both submits twice.
 */
class SignInScreenSubmitActionOne(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.submitLogin()
    }
}
