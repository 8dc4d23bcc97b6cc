package br.com.galsanix.financas.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.galsanix.financas.data.auth.AuthRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Tela de entrada do app:
 *   1. WELCOME — tela inicial.
 *   2. Entrar com e-mail — email + senha.
 *   3. Cadastrar (em etapas) — nome → email → senha.
 * Navegação interna via [AuthScreen]/[RegisterStep].
 */
class LoginViewModel(private val auth: AuthRepository) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun onNameChange(value: String) {
        _state.update { it.copy(name = value, error = null) }
    }

    fun onEmailChange(value: String) {
        // The email is trimmed on every keystroke, so a stray space never reaches validation or
        // the repository.
        _state.update { it.copy(email = value.trim(), error = null) }
    }

    fun onPasswordChange(value: String) {
        _state.update { it.copy(password = value, error = null) }
    }

    fun togglePasswordVisible() {
        _state.update { it.copy(passwordVisible = !it.passwordVisible) }
    }

    fun startRegister() {
        // The password is reset when switching flows so it does not carry over between login and
        // registration.
        _state.update { it.copy(screen = AuthScreen.REGISTER, step = RegisterStep.NAME, password = "", error = null) }
    }

    fun goToLogin() {
        _state.update { it.copy(screen = AuthScreen.LOGIN, password = "", error = null) }
    }

    /**
     * Volta uma etapa/tela. Retorna `true` quando consumiu o evento
     * (voltou ou está carregando). Em WELCOME devolve `false`.
     */
    fun back(): Boolean {
        val s = _state.value
        // While a request is running, back is consumed and ignored, so the user cannot leave
        // mid-request.
        if (s.loading) return true
        when {
            // Relies on the declaration order of RegisterStep; NAME is excluded, so ordinal - 1
            // never goes below zero.
            s.screen == AuthScreen.REGISTER && s.step != RegisterStep.NAME ->
                _state.value = s.copy(step = RegisterStep.entries[s.step.ordinal - 1], error = null)
            s.screen != AuthScreen.WELCOME ->
                _state.value = s.copy(screen = AuthScreen.WELCOME, error = null)
            else -> return false
        }
        return true
    }

    /** Avança uma etapa do cadastro validando a atual; no fim dispara o registro. */
    fun next() {
        val s = _state.value
        val error = when (s.step) {
            RegisterStep.NAME -> if (s.name.isBlank()) "Diga como podemos te chamar" else null
            RegisterStep.EMAIL -> if (!isValidEmail(s.email)) "Esse email não parece válido" else null
            RegisterStep.PASSWORD ->
                if (s.password.length < MIN_PASSWORD) "A senha precisa de pelo menos $MIN_PASSWORD caracteres" else null
        }
        if (error != null) {
            _state.update { it.copy(error = error) }
            return
        }
        if (s.step == RegisterStep.PASSWORD) {
            // Uses the snapshot taken at the start of next(), so these are the same values that
            // were just validated.
            run { auth.register(s.name, s.email, s.password) }
        } else {
            // PASSWORD is handled above, so ordinal + 1 always stays inside entries.
            _state.update { it.copy(step = RegisterStep.entries[s.step.ordinal + 1], error = null) }
        }
    }

    /** Entra com e-mail/senha direto na tela de login. */
    fun submitLogin() {
        val s = _state.value
        val error = when {
            !isValidEmail(s.email) -> "Informe um email válido"
            s.password.isEmpty() -> "Informe sua senha"
            else -> null
        }
        if (error != null) {
            _state.update { it.copy(error = error) }
            return
        }
        run { auth.login(s.email, s.password) }
    }

    /** Pede o link de recuperação de senha para o email digitado na tela de entrar. */
    fun forgotPassword() {
        val email = _state.value.email
        if (!isValidEmail(email)) {
            _state.update { it.copy(error = "Informe um email válido") }
            return
        }
        run {
            auth.requestPasswordReset(email)
            _state.update { it.copy(message = "Enviamos um link para redefinir sua senha para $email") }
        }
    }

    /** Login Google: [requestIdToken] obtém o idToken usado na autenticação. */
    fun loginWithGoogle(requestIdToken: suspend () -> String) {
        run {
            val token = requestIdToken()
            auth.loginWithGoogle(token)
        }
    }

    /** Aceita emails com algo antes do '@' e um '.' no domínio. */
    private fun isValidEmail(email: String): Boolean {
        val domain = email.substringAfter('@', "")
        return email.substringBefore('@').isNotEmpty() && domain.contains('.')
    }

    private fun run(block: suspend () -> Unit) {
        // Guard against double submission. viewModelScope runs on Dispatchers.Main.immediate, so
        // loading is set before a second tap can reach this check.
        if (_state.value.loading) return
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null, message = null) }
            try {
                block()
                // The password is cleared only on success; on failure it stays so the user can
                // retry.
                _state.update { it.copy(loading = false, password = "") }
            } catch (e: CancellationException) {
                throw e
            } catch (e: GoogleSignInCancelled) {
                _state.update { it.copy(loading = false) }
            } catch (e: Exception) {
                _state.update { it.copy(loading = false, error = e.message ?: "Erro inesperado") }
            }
        }
    }
}

/** Mínimo de caracteres da senha. */
const val MIN_PASSWORD = 8
