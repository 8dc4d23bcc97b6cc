/*
 * A one-argument callback that hands each new email string unchanged to onEmailChange.
 */
package br.com.galsanix.financas.ui.auth

class RegisterScreenEmailChangeHandler(
    private val viewModel: LoginViewModel,
) : (String) -> Unit {
    override fun invoke(email: String) {
        viewModel.onEmailChange(email)
    }
}
