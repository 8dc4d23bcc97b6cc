@file:JvmName("WorkspaceSelectionKt")

package br.com.galsanix.financas.data.workspace

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** O arquivo de preferências que guarda a seleção. */
internal val Context.workspaceDataStore: DataStore<Preferences> by preferencesDataStore(name = "workspace")
