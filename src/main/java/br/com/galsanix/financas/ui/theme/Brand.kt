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
    val orange = Color(0xFFF26028)
    val orangeDark = Color(0xFFD44503)
    val ink = Color(0xFF181818) // não preto puro
    val graphite = Color(0xFF414141)
    val white = Color(0xFFFFFFFF)
}
