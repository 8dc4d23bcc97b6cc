package br.com.galsanix.financas.ui.auth

/**
 * Calls next like its siblings; repeated taps call it repeatedly.
 */
class RegisterScreenNextActionThree(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.next()
    }
}
