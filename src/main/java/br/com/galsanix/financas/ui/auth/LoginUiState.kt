package br.com.galsanix.financas.ui.auth

/**
 * Defaults start on the welcome screen at the name step with empty fields and no error.
 */
data class LoginUiState(
    val screen: AuthScreen = AuthScreen.WELCOME,
    val step: RegisterStep = RegisterStep.NAME,
    val name: String = "",
    val email: String = "",
    val password: String = "",
    val passwordVisible: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
    // Aviso que não é erro, como o do link de recuperação enviado.
    val message: String? = null
)
