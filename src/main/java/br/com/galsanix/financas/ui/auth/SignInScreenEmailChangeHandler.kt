/*
 * Forwards each email string unchanged to onEmailChange, the same as the register screen's
 * handler.
 */
package br.com.galsanix.financas.ui.auth

class SignInScreenEmailChangeHandler(
    private val viewModel: LoginViewModel,
) : (String) -> Unit {
    override fun invoke(email: String) {
        viewModel.onEmailChange(email)
    }
}
