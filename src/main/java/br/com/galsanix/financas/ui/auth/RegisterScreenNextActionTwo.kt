package br.com.galsanix.financas.ui.auth

/**
 * Identical to the other next actions; the current step decides the outcome.
 */
class RegisterScreenNextActionTwo(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.next()
    }
}
