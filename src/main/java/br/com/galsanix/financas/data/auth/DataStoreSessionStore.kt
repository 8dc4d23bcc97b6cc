/*
 * Keeps the signed-in session in a preferences DataStore and mirrors it in a StateFlow for
 * observers. The state starts as Loading until an init coroutine reads the stored tokens once.
 * After that, only save and clear change it: each writes to disk first and updates the flow only
 * once the write returns.
 */
package br.com.galsanix.financas.data.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DataStoreSessionStore(context: Context, scope: CoroutineScope) : SessionStore {
    private val dataStore: DataStore<Preferences> = context.sessionDataStore
    /**
     * Stays Loading until the init coroutine finishes its single read.
     */
    private val _state = MutableStateFlow<SessionState>(SessionState.Loading)
    override val state: StateFlow<SessionState> = _state.asStateFlow()

    init {
        // Restore the persisted session; both tokens are required to count as logged in.
        scope.launch {
            // first() takes one snapshot, so later writes to the store by other code do not reach
            // state.
            val prefs = dataStore.data.first()
            val access = prefs[ACCESS]
            val refresh = prefs[REFRESH]
            _state.value = if (access != null && refresh != null) {
                SessionState.LoggedIn(
                    Session(
                        accessToken = access,
                        refreshToken = refresh,
                        userName = prefs[NAME].orEmpty(),
                        userEmail = prefs[EMAIL].orEmpty(),
                    ),
                )
            } else {
                SessionState.LoggedOut
            }
        }
    }

    override suspend fun save(session: Session) {
        dataStore.edit { prefs ->
            prefs[ACCESS] = session.accessToken
            prefs[REFRESH] = session.refreshToken
            prefs[NAME] = session.userName
            prefs[EMAIL] = session.userEmail
        }
        // Set only after edit returns, so a failed write leaves state unchanged.
        _state.value = SessionState.LoggedIn(session)
    }

    override suspend fun clear() {
        // Removes every key in this DataStore, not only the four below.
        dataStore.edit { it.clear() }
        _state.value = SessionState.LoggedOut
    }

    private companion object {
        /**
         * These strings are the stored key names, and changing them makes previously saved
         * sessions read as LoggedOut.
         */
        val ACCESS = stringPreferencesKey("access_token")
        val REFRESH = stringPreferencesKey("refresh_token")
        val NAME = stringPreferencesKey("user_name")
        val EMAIL = stringPreferencesKey("user_email")
    }
}
