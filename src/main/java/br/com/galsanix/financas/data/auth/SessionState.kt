/*
 * Session status: loading, logged out, or logged in with a Session.
 */
package br.com.galsanix.financas.data.auth

sealed interface SessionState {
    data object Loading : SessionState
    data object LoggedOut : SessionState
    data class LoggedIn(val session: Session) : SessionState
}
