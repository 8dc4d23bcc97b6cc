/*
 * A one-argument callback passing each name string unchanged to the view model's onNameChange.
 */
package br.com.galsanix.financas.ui.auth

class RegisterScreenNameChangeHandler(
    private val viewModel: LoginViewModel,
) : (String) -> Unit {
    override fun invoke(name: String) {
        viewModel.onNameChange(name)
    }
}
