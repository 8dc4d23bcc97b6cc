/*
 * Declares one Preferences DataStore, reached as a Context extension and backed by a file named
 * "settings", which the preferencesDataStore delegate shares process-wide.
 */
@file:JvmName("ThemeSettingsKt")

package br.com.galsanix.financas.data.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore (name = "settings")
