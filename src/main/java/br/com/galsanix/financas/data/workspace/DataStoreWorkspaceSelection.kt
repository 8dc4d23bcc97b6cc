/*
 * Holds the selected workspace id in a StateFlow that starts as null and is loaded once from the
 * workspace DataStore by a coroutine in the given scope. Each select call updates the flow and
 * then mirrors the choice to storage.
 */
package br.com.galsanix.financas.data.workspace

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DataStoreWorkspaceSelection(context: Context, scope: CoroutineScope): WorkspaceSelection {
    private val dataStore = context.workspaceDataStore
    
    private val _selectedId = MutableStateFlow<String?>(null)
    override val selectedId: StateFlow<String?> = _selectedId.asStateFlow()
    
    init {
        scope.launch {
            // A missing key leaves the id null, meaning no workspace is selected.
            _selectedId.value = dataStore.data.first()[KEY]
        }
    }
    
    override suspend fun select(id: String?) {
        _selectedId.value = id
        // Selecting null removes the key rather than storing a value, so the next load also reads
        // null.
        dataStore.edit { prefs ->
            if (id == null) prefs.remove(KEY) else prefs[KEY] = id
        }
    }
    
    private companion object {
        val KEY = stringPreferencesKey("selected_workspace_id")
    }
    
}
