package br.com.galsanix.financas.data.auth

import kotlinx.coroutines.flow.StateFlow

/**
 * Entrada e saída da conta. Failures surface as FinanceException with a user-facing message.
 */
interface AuthRepository {
    val session: StateFlow<SessionState>
    suspend fun login(email: String, password: String)
    suspend fun register(name: String, email: String, password: String)
    suspend fun loginWithGoogle(idToken: String)
    suspend fun logout()

    /** Pede ao servidor que envie o link de recuperação de senha para [email]. */
    suspend fun requestPasswordReset(email: String)
}
