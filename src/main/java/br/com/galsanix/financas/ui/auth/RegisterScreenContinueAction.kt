package br.com.galsanix.financas.ui.auth

/**
 * The Continue button: identical to the fields' next actions; the current step decides the outcome.
 */
class RegisterScreenContinueAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.next()
    }
}
