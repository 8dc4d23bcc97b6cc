/*
 * A sign-in screen callback; each invocation calls startRegister on the view model.
 */
package br.com.galsanix.financas.ui.auth

class SignInScreenStartRegisterAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.startRegister()
    }
}
