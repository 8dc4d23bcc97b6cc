package br.com.galsanix.financas.data.auth

import kotlinx.coroutines.flow.StateFlow

/**
 * Persiste a sessão (tokens + dados do usuário) e expõe o estado como Flow. A leitura dos
 * tokens é síncrona via [current] (a escrita acontece em coroutine).
 */
interface SessionStore {
    /** Leitura síncrona do estado atual. */
    fun current(): Session? = (state.value as? SessionState.LoggedIn)?.session

    /**
     * current() reads from this flow, so keeping state updated also keeps current() correct.
     */
    val state: StateFlow<SessionState>
    suspend fun save(session: Session)
    suspend fun clear()
}
