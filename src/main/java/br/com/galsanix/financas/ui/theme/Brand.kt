package br.com.galsanix.financas.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Cores de marca.
 */
object Brand {
    /**
     * Ink is near-black rather than pure black; keep these ARGB values in sync with any design
     * tokens.
     */
    val Orange = Color(0xFFF26028)
    val OrangeDark = Color(0xFFD44503)
    val Ink = Color(0xFF181818) // não preto puro
    val Graphite = Color(0xFF414141)
    val White = Color(0xFFFFFFFF)
}
