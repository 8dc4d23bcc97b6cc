/*
 * A no-argument callback that calls viewModel.startRegister once per invocation.
 */
package br.com.galsanix.financas.ui.auth

class LoginScreenStartRegisterAction(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.startRegister()
    }
}
