/*
 * Keeps the theme mode in a StateFlow that starts at SYSTEM and is filled once from the shared
 * settings DataStore by a coroutine launched in the given scope. setMode updates the flow in
 * memory first, then persists the choice.
 */
package br.com.galsanix.financas.data.settings

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Carrega a preferência • Stateflow• escrita via datastore. */
class DataStoreThemeSettings(context: Context, scope: CoroutineScope): ThemeSettings {
    private val dataStore = context.settingsDataStore
    
    private val _mode = MutableStateFlow(ThemeMode.SYSTEM)
    override val mode: StateFlow<ThemeMode> = _mode.asStateFlow()
    
    init {
        scope.launch {
            val stored = dataStore.data.first()[KEY]
            // The stored value is matched against enum names, not labels. A stored "DARK" gives
            // DARK, while a missing or unknown value falls back to SYSTEM.
            _mode.value = ThemeMode.entries.firstOrNull { it.name == stored } ?: ThemeMode.SYSTEM
        }
    }
    
    override suspend fun setMode(mode: ThemeMode) {
        _mode.value = mode
        dataStore.edit { prefs -> prefs[KEY] = mode.name }
    }
    
    private companion object {
        val KEY = stringPreferencesKey("theme_mode")
    }
}
