package br.com.galsanix.financas.ui.auth

/**
 * The name and email fields' Next key: advances the registration step; which step follows is
 * decided by the view model.
 */
class RegisterScreenFieldNextAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.next()
    }
}
