package br.com.galsanix.financas.ui.auth

/**
 * The password field's Done key: the same submit call as the Entrar button's action.
 */
class SignInScreenPasswordDoneAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.submitLogin()
    }
}
