package br.com.galsanix.financas.data.settings

import kotlinx.coroutines.flow.StateFlow

/** Preferência persistente do tema (claro/escuro/sistema). */
interface ThemeSettings {
    /**
     * Current theme, which setMode changes and keeps across restarts.
     */
    val mode: StateFlow<ThemeMode>
    suspend fun setMode(mode: ThemeMode)
    
}
