package br.com.galsanix.financas.ui.auth

/**
 * The password field's Done key: calls next like its siblings; repeated taps call it repeatedly.
 */
class RegisterScreenPasswordDoneAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.next()
    }
}
