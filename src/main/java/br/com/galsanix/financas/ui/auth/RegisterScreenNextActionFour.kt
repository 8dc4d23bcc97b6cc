/*
 * A no-argument callback; like the other next actions, it only calls next.
 */
package br.com.galsanix.financas.ui.auth

class RegisterScreenNextActionFour(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.next()
    }
}
