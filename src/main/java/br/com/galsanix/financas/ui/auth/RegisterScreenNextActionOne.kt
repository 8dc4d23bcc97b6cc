package br.com.galsanix.financas.ui.auth

/**
 * Advances the registration step; which step follows is decided by the view model.
 */
class RegisterScreenNextActionOne(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.next()
    }
}
