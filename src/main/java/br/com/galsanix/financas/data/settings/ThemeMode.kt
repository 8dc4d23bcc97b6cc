/*
 * Theme choices, each with a Portuguese label; persistence stores the enum name instead.
 */
package br.com.galsanix.financas.data.settings

enum class ThemeMode(val label: String) {
    SYSTEM("Padrão do sistema"),
    LIGHT("Claro"),
    DARK("Escuro")
}
