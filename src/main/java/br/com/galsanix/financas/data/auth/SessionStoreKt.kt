/*
 * Declares a Preferences DataStore file named "session" as a Context extension, created lazily
 * through the preferencesDataStore delegate.
 */
@file:JvmName("SessionStoreKt")

package br.com.galsanix.financas.data.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "session")
